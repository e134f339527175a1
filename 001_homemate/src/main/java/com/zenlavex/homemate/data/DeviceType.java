package com.zenlavex.homemate.data;

/**
 * Device type codes are plain int compile-time constants, so callers keep copies of the values,
 * and changing a number means recompiling them. Every value here is distinct, so types can be told
 * apart with a switch, and a new type needs a number not already used. The numbers are not dense.
 * Gaps such as 40-41, 53, 61-63, 68-76 and 117 are not assigned here. ALLONE_SUB_DEVICE (30001)
 * and ALLONE_PRO_SUB_DEVICE (67001) sit far above the rest, so an array indexed by type, or a
 * check against the largest small value (120), would not cover them. Declaration order does not
 * follow value order: BACK_MUSIC (57) is declared after those two large constants.
 * DISTRIBUTION_BOX (64) and DISTRIBUTION_BOX_V2 (104) are separate values and must each be
 * matched.
 */
public class DeviceType {
    /*普通灯(智能灯)*/
    public static final int DIMMER = 0;
    /*加强版智能开关(支持定时倒记时) */
    public static final int LAMP = 1;
    /*加强版智能插座(支持定时倒记时)*/
    public static final int OUTLET = 2;
    /*幕布 */
    public static final int SCREEN = 3;
    /*窗帘*/
    public static final int WINDOW_SHADES = 4;
    /*AC(兼容模拟遥控器)*/
    public static final int AC = 5;
    /*TV(兼容模拟遥控器)*/
    public static final int TV = 6;
    /*加强版音响*/
    public static final int SPEAKER_BOX = 7;
    /*晾衣架*/
    public static final int CURTAIN = 8;
    /*门磁*/
    public static final int CONTACT_RELAY = 9;
    /*3(翻)1(联)继电器*/
    public static final int SWITCH_RELAY = 10;
    /*IR*/
    public static final int IR_REPEATER = 11;
    /*RGB灯*/
    public static final int WIRELESS = 12;
    /*Scene*/
    public static final int SCENE_MODE = 13;
    /*Camera*/
    public static final int CAMERA = 14;
    /*情景面板*/
    public static final int SCENE_KEYPAD = 15;
    /*红外遥控器*/
    public static final int REMOTE = 16;
    /*repeater*/
    public static final int REPEATER = 17;
    /*光照传感器*/
    public static final int LUMINANCE_SENSOR = 18;
    /*RGB灯*/
    public static final int RGB = 19;
    /*门控*/
    public static final int VIDEO_INTERCOM = 20;
    /*智能门锁*/
    public static final int LOCK = 21;
    /*温度传感器*/
    public static final int TEMPERATURE_SENSOR = 22;
    /*湿度传感器*/
    public static final int HUMIDITY_SENSOR = 23;
    /*空气质量传感器*/
    public static final int AIR_PURITY_SENSOR = 24;
    /*可燃气体传感器*/
    public static final int FLAMMABLE_GAS = 25;
    /*人体传感器*/
    public static final int INFRARED_SENSOR = 26;
    /*烟感传感器*/
    public static final int SMOKE_SENSOR = 27;
    /*紧急按钮配对的门磁*/
    public static final int PANALARM = 28;
    /*S20设备*/
    public static final int S20 = 29;
    /*AllOne 设备*/
    public static final int ALLONE = 30;
    /*Kepler 设备*/
    public static final int KEPLER = 31;
    /*STB 设备*/
    public static final int STB = 32;
    /*自定义红外设备*/
    public static final int SELF_DEFINE_IR = 33;
    /*百分比百叶窗*/
    public static final int CURTAIN_PERCENT = 34;
    /*百分比窗帘*/
    public static final int ROLLER_SHADES_PERCENT = 35;
    /*温控面板*/
    public static final int AC_PANEL = 36;
    /*推窗器*/
    public static final int PUSH_WINDOW = 37;
    /*色温灯*/
    public static final int COLOR_TEMPERATURE_LAMP = 38;
    /*卷闸开合帘*/
    public static final int ROLLING_GATE = 39;
    /*卷帘窗帘*/
    public static final int ROLLER_SHUTTERS = 42;
    /*协达裕*/
    public static final int COCO = 43;
    /*上美科*/
    public static final int VICENTER = 44;
    /*Minihub 设备*/
    public static final int MINIHUB = 45;
    /*磁吸门锁*/
    public static final int MAGNETIC = 46;
    /*窗磁*/
    public static final int MAGNETIC_WINDOW = 47;
    /*抽屉柜磁*/
    public static final int MAGNETIC_DRAWER = 48;
    /*其它磁*/
    public static final int MAGNETIC_OTHER = 49;

    /*五键面板*/
    public static final int FIVE_KEY_SCENE_KEYPAD = 50;
    /*七键面板*/
    public static final int SEVEN_KEY_SCENE_KEYPAD = 51;

    /*晾霸架*/
    public static final int CLOTHE_SHORSE = 52;
    /*水浸传感器*/
    public static final int WATER_SENSOR = 54;
    /*一氧化碳传感器*/
    public static final int CO_SENSOR = 55;
    /*SOS传感器*/
    public static final int SOS_SENSOR = 56;
    /*AllOne子设备*/
    public static final int ALLONE_SUB_DEVICE = 30001;
    /*AllOne Pro子设备*/
    public static final int ALLONE_PRO_SUB_DEVICE = 67001;
    /*背景音乐*/
    public static final int BACK_MUSIC = 57;
    /*风扇*/
    public static final int FAN = 58;
    /*TV BOX*/
    public static final int TV_BOX = 59;
    /*激光投影仪*/
    public static final int PROJECTOR = 60;
    /*配电箱*/
    public static final int DISTRIBUTION_BOX = 64;
    /*甲醛传感器*/
    public static final int FORMALIN_DETECTOR = 65;
    /*一氧化碳 Wi-Fi 传感器*/
    public static final int CO_DETECTOR = 66;
    /*RF Hub*/
    public static final int RF_HUB = 67;
    /*RF 面板开关(状态)*/
    public static final int RF_SWITCH_STATUS = 77;
    /*RF 面板开关(无状态)*/
    public static final int RF_SWITCH_NO_STATUS = 78;
    /*VRV空调*/
    public static final int AC_VRV = 81;
    /*多功能实时四合一传感器*/
    public static final int SENSOR_MODULE = 93;
    /*净水器*/
    public static final int WATER_PURIFICATION = 101;
    /*单火线开关*/
    public static final int SINGLE_FIRE_SWITCH = 102;
    /*配电箱*/
    public static final int DISTRIBUTION_BOX_V2 = 104;
    /*卷闸窗帘*/
    public static final int VERTICAL_WINDOW_SHADES = 105;
    /*智能推拉板*/
    public static final int SLIDING_PANEL = 106;
    /*BLE智能门锁*/
    public static final int BLE_LOCK = 107;
    /*馨风面板*/
    public static final int XINFENG_PANEL = 108;
    /*百分比电动窗帘*/
    public static final int PRECENT_SCREEN = 109;
    /*精准推窗器*/
    public static final int PRECENT_PUSH_WINDOW = 110;
    /*百分比卷帘门*/
    public static final int PRECENT_ROLLING_GATE = 111;
    /*亿霖地暖*/
    public static final int YILIN_FLOOR_HEAT = 112;
    /*联成报警主机*/
    public static final int ALARM_HOST = 113;
    /*MixPad*/
    public static final int MIXPAD = 114;
    /*报警设备*/
    public static final int ALARM_DEVICE = 115;
    //RGB 光感 Wi-Fi 灯
    public static final int RGB_LIGHT_WIFI_DEVICE = 116;
    //珂斯曲线板？
    public static final int CUSTOM_CONTROL_BOX = 118;
    //AllOne 灯
    public static final int ALLONE_LIGHT = 119;
    //音乐机
    public static final int MUSIC_AISPEAKER = 120;

}
