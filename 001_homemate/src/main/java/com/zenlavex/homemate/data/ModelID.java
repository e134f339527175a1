/*
 * Holds the model identifiers used to tell device types apart, each as a public string constant.
 * Most are 32-character lowercase hex strings, and a few are short readable codes such as VIH004,
 * SC10 or AlarmHost001. Several names share one value, so comparing a model string against these
 * constants by value cannot tell those names apart. Every field is a static final String set from
 * a literal or from another such field, so each is a compile-time constant that Java copies into
 * the classes reading it, and a changed value reaches only classes recompiled against this one.
 */
package com.zenlavex.homemate.data;

/**
 * Device Model
 *
 */
public class ModelID {
    public static final String VICENTER300 = "e507adfd602d403cb42a916ac079e33c";
    /**
     * A separate value from VICENTER300 above, so code that checks only VICENTER300 will not match
     * a device reporting this one.
     */
    public static final String VICENTER300_ICENTER = "4cc2098e7c2a471eb47daa191c973fa1"; //VICENTER300黑色外观为iCenter7688A
    public static final String MINI_HUB = "430da7aaf95b496c934d8721d8cea8c9"; //mini-Hub
    public static final String LIANRONG = "91523b91a32a4a8b902bb1bf2ee7d821"; //微信智能插座
    public static final String CLH01 = "5e9ccae98b1b47f6935072d8c6e36be3";
    public static final String CLH001 = "68bb3f1a74284e2189227bc0259d3363"; //CLH001,衣杆
    /**
     * Set from CLH01 rather than from a literal of its own, so CLH01 and CLH002 always hold the
     * same string and editing CLH01 changes both.
     */
    public static final String CLH002 = CLH01; //衣架
    public static final String SH40 = "d4c7d528472e46edb694289300fa6fbb";//SH40
    public static final String YUSHUN = "94895bb583964b2780460a35d18a8768";//衣架电机，型号为V80
    public static final String CLH003 = "6c1f4ae70bfa495c902204ab7b6dab0d";//衣架
    public static final String CLH_BANGHE = "de55d589998440e98e86088b10a7f282";//晾衣架CLH005
    public static final String ZENLAVEX_CLOTHE = "8eb0af1a277d4134a465662984fd35f6";//晾衣架
    /**
     * Holds a different string from S20 further down, and S31_YIDONG below differs from MODEL_S31,
     * so each pair is matched separately.
     */
    public static final String S20_YIDONG = "9cddfe4851ee47348e6e2df06fb9e945"; //智能插座---测试
    public static final String S31_YIDONG = "46e8c4e5595546268d2d7fed853bf085";//智能插座,带电量S31---测试
    public static final String WFG_YIDONG = "c33a2a0f781d4822ac1ccd7e7ca12ae7";

    public static final String S20 = "56d124ba95474fc98aafdb830e933789";//智能插座S20

    public static final String S25 = "f8b11bed724647e98bd07a66dca6d5b6";//智能插座S25

    public static final String JIYUE_SUIYITIE = "3c4e4fc81ed442efaf69353effcdfc5f";//智能插座，随意贴

    public static final String ZHONGXING_SUIYITIE = "51725b7bcba945c8a595b325127461e9";//智能插座，随意贴

    public static final String LEISHI_SUIYITIE = "ff79f9de706240269103bb6314eb2e7e";//智能插座，随意贴

    public static final String Allone2 = "ffd65d82eae248a8a8bc08a2cb688a2b";

    /**
     * Differs from Allone2, so code meant for both names must compare against each constant.
     */
    public static final String ALLONE2_CHINATELECOM = "6aed061587f04620a17e057eeeb3c695";

    public static final String MODEL_WIFI_AC = "81dc0561b6dc496781b6cf69971a96c8";
    public static final String MODEL_SMART_LOCK_BALING = "9f1b8a92e78d49b4ab8742a30b04e2c3";//智能门锁
    public static final String MODEL_SMART_LOCK_BALING4 = "6e2f218bd0684a75886b2f9b543186b0";//智能门锁
    public static final String MODEL_SMART_LOCK_BALING3 = "cf31218e11c547179c9c9ade6a492799";//智能门锁
    public static final String MODEL_SMART_LOCK_BALING1 = "87f2c4c4623149b6a96cdbed54445596";//智能门锁
    public static final String MODEL_SMART_LOCK_BALING5 = "444d25f1e5824f0e949339e2bb8b9da0";//智能门锁
    public static final String MODEL_SMART_LOCK_BALING2 = "447f09f2bcf04b5d8d5696c56ae5dc95";//智能门锁
    public static final String MODEL_SMART_LOCK_HUITAILONG = "9fbf0f1fc370403aae30886c2fcc6cf1";//智能门锁 22D-004
    public static final String MODEL_SMART_LOCK_HUITAILONG1 = "569a0cf195154c4f8282ef931265d33c";//智能门锁 22D-001
    public static final String MODEL_SMART_LOCK_HUITAILONG2 = "120cbaca18a54675ab501a696d469805";//智能门锁 5800C
    public static final String MODEL_SMART_LOCK_YOUDI = "0fe4432faf864c32b2e371badf038805";
    /**
     * Same string as MODEL_SMART_LOCK_BALING4, so a value check cannot tell the two names apart,
     * and a string switch cannot use both as case labels because duplicate labels do not compile.
     */
    public static final String MODEL_SMART_LOCK_BALING_OEM = "6e2f218bd0684a75886b2f9b543186b0";
    public static final String MODEL_SMART_LOCK_EFUD = "2d560e57434b4e1390b705f72a239b55";//智能锁
    public static final String MOEDL_SMART_LOCK_L11HT = "5834462077cb41fdbea80c8b071e1e24";//L11HT智能锁
    public static final String MODEL_ZENLAVEX_COCO = "2a9131f335684966a86c54ca784520d7";//智能入侵告警
    public static final String MODEL_SKY_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";//另外一个RGBW硬件对应的型号
    public static final String MODEL_SKY_SINGLE_LIGHT = "cdf36cb86b964b47855f0c188d79dbdf";//开关
    public static final String MODEL_SKY_SINGLE_LIGHT1 = "1f7c51362dee4578bca9bd53d64a06fd";//模组
    public static final String MODEL_SKY_SINGLE_LIGHT2 = "a9259fc37aad447ea6633a23f07bec7b";
    public static final String MODEL_SKY_SINGLE_LIGHT3 = "68c8441256624539bb71c10e0b8a0402";
    public static final String HOPE_BACKGROUND_MUSIC = "6103cb9215e34ed5a19d224ec13ab9cb";

    /**
     * A short readable code rather than a 32-character hex string, as are MINIHUB_COMMON, XIAOOU,
     * XIAOOU_NEUTRAL, the CRACLE_CAMERA codes, ALARM_HOST and MIXPAD_HOST, so a check on length or
     * hex format would reject them.
     */
    public static final String HUB_COMMON = "VIH004";
    public static final String MINIHUB_COMMON = "Hub002"; //common Hub002

    /**
     * Same string as MODEL_SKY_RGBW above; either name gives the same comparison result.
     */
    public static final String MODEL_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";

    public static final String MODEL_S31 = "e08553a4ac694effbee945307655d9dc";
    public static final String MODEL_S30 = "62f1da0474434509923b2dc947a0f14c";
    public static final String MODEL_S30C_CHINATELECOM = "04aa419575be4714a853a82be3f22035";
    public static final String MODEL_S30C = "98431e8c9e834776b414a40b2d8ddefb";
    public static final String MODEL_S30C_HUAWEI = "6e269db61b8345069a5dc8783c3b7093";
    /**
     * METHANAAOKL and CO share their values with ZENLAVEX_FORMALIN and ZENLAVEX_CO below.
     */
    public static final String METHANAAOKL = "740ea51b9b014df68850f61843f8818b";
    /**
     * Because this equals ZENLAVEX_CO, only one of the two can be a case label in one string
     * switch.
     */
    public static final String CO = "33abb25852a6470d81143696b4ed9294";

    public static final String XIAOOU = "SC10"; //小欧SC10
    public static final String XIAOOU_NEUTRAL = "SN10"; //小欧SN10

    /**
     * HEIMAN_HS1CG holds a different value from CO and ZENLAVEX_CO, so a device matched by one is
     * not matched by the others.
     */
    public static final String HEIMAN_HS1CG = "d0e857bfd54f4a12816295db3945a421"; //springCO
    public static final String HEIMAN_HS1WL = "2f077707a13f4120846e0775df7e2efe"; //springWL
    public static final String HEIMAN_HS1HT = "b467083cfc864f5e826459e5d8ea6079"; //springHT
    public static final String HEIMAN_HS1SA = "b5db59bfd81e4f1f95dc57fdbba17931"; //springSA 
    public static final String HEIMAN_HS1CA = "1ccaa94c49a84abaa9e38687913947ba"; //spring CO2
    public static final String HEIMAN_HS1EB = "987b1869e4944218aa0034750d4ac585"; //spring 超智能门铃


    public static final String ZENLAVEX_CO = "33abb25852a6470d81143696b4ed9294";//SSA12
    /**
     * Repeats the literal of METHANAAOKL instead of referring to it, so the two stay equal only as
     * long as both literals are edited together.
     */
    public static final String ZENLAVEX_FORMALIN = "740ea51b9b014df68850f61843f8818b";//SSA11

    public static final String XiaoE = "8ba8a22d4abd48c69fb4266ae1dcf146";//语音助手

    public static final String P2P_CAMERA = "bcec7653260b4e98b0e653e0a79d83db";//P2P摄像机

    public static final String COCO_E10 = "7f831d28984a456698dce9372964caf3";//Coco E10网关

    public static final String LE_CHAO = "a9241f3104c1422b82c7ad2cbd5d6fe0";//窗帘

    public static final String SOCKET_US_MEASURE = "b0032863607d4dac80809d39ce36261e";

    public static final String AC_VRV = "bf571aa9578d4e2d8519096ecd24085e";//VRV空调伴侣

    public static final String AC_VRV_PRO = "b74dc613d57047ddad609b7b3d36e01c";//VRV空调伴侣专业版

    public static final String CRACLE_CAMERA_TEST = "SC20Test";//摇头机设备model，测试版

    /**
     * Test and release camera models are distinct strings, SC20Test against SC20-PT here and
     * SC-308BA against SC30PT below, so code that accepts both must check each constant.
     */
    public static final String CRACLE_CAMERA = "SC20-PT";//摇头机设备model，正式版

    public static final String CRACLE_CAMERA_SC30PT_TEST = "SC-308BA";//摇头机设备model，sc30PT测试版

    public static final String CRACLE_CAMERA_SC30PT = "SC30PT";//摇头机设备model，sc30PT正式版

    public static final String WATER_PURIFICATION_P3 = "847d7a23c3234e978e57e446d7bf917d";//智能净水器P3

    public static final String WATER_PURIFICATION_Q7 = "fd3da8115bc3465aa6282e1f3f220b1c";//智能净水器Q7

    public static final String AC_XINFENG = "43bebe0163dc4b90b1c1ee791e01a545";//户外电源AC-102

    public static final String WIFI_CURTAIN_AOKE = "cbf2ad4b5fd24f568ecabec7f07b0531";//窗帘
    public static final String WIFI_CURTAIN_RUIXIANG = "41654594ee0a44838e94c1818d3f564b";//窗帘
    public static final String WIFI_CURTAIN_RUIXIANG_ROLL = "5ada958e51094db480eb2fa52964cdd0";//卷帘窗
    public static final String WIFI_CURTAIN = "7bf71c67d8494a78977d659043284a52";//窗帘
    public static final String WIFI_CURTAIN_ROLL = "5f92953cb8414fc59de51d269443d0a9";//卷帘

    public static final String ZIGBEE_CURTAIN_MOTOR_POWOR = "8dc51527d99547a1a0fb5fed993ca01d";//zigbee电源电机
    public static final String ZIGBEE_CURTAIN_MOTOR_BATTERY = "c8daea86aa9c415aa524365775b1218c";//zigbee电池电机

    public static final String ZIGBEE_CURTAIN_RUIXIANG_TD400 = "d87f64b6918e40b79055e9d0fce26005";//zigbee窗帘
    public static final String ZIGBEE_CURTAIN_RUIXIANG_B40E = "c3671040423c4cc18b9360b5ee50e633";//zigbee窗帘

    public static final String ZIGBEE_CURTAIN_AOKE_AM24 = "6d9f186f274f4c6194c1d9a325c8b1e4";//窗帘25800101
    public static final String ZIGBEE_CURTAIN_AOKE_AM25 = "2a103244da0b406fa51410c692f79ead";//电机30080201
    public static final String ZIGBEE_CURTAIN_AOKE_AM65 = "e168652579dd4a5786dad1ce3928ccdf";//窗帘大电池32000301

    public static final String ZIGBEE_CURTAIN_RUIXIANG_MP43 = "4b8344b2291d4fb8a335c80887a31974";//窗帘机MP43-14W
    public static final String ZIGBEE_CURTAIN_RUIXIANG_MP43L = "ab14dd765de54f199d40221d3d4a1dcd";//窗帘机MP43L-16W
    /**
     * Same string as LE_CHAO, so both names match the same model value and cannot share one string
     * switch.
     */
    public static final String ZIGBEE_CURTAIN_LECHAO_MP43L = "a9241f3104c1422b82c7ad2cbd5d6fe0";//窗帘机MP43L

    public static final String ZIGBEE_CURTAIN_LEISHI = "e04b8c08ed8942ec9949a2b67a0da1ef";//窗帘机

    public static final String ZIGBEE_CURTAIN_AOKE = "093199ff04984948b4c78167c8e7f47e";//窗帘机

    public static final String BLE_LOCK = "b2f6fbb9a8b44d1c98f2b8f385bb848b";//ble锁

    public static final String BLE_LOCK_T1C1 = "c5a37087a84c4110a998bff61a4a3527";//ble锁t1c1

    public static final String BLE_LOCK_T1C2= "77d7db0814894e96b14062f71c508c3a";//ble锁t1c2

    public static final String FLOOR_HEAT = "2ac836760da10748856a7e4eafb91efa";//Zigbee地暖

    /**
     * Shares its simple name with the int SecurityWarningType.ALARM_HOST, so static imports of
     * both make the name ambiguous; qualify it with the class name.
     */
    public static final String ALARM_HOST = "AlarmHost001";//虚拟报警主机

    public static final String MIXPAD_HOST = "MixpadHost001";//虚拟对码遥控器IR + RF
}
