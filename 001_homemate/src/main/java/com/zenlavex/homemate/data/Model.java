/*
 * Holds the model strings that identify device kinds. Several values are prefixes of others: 'CLH'
 * of 'CLH002', 'SOC' of 'SOC001' to 'SOC004', and 'VIH' of 'VIH1'. A startsWith test on the
 * shorter value therefore also matches the longer ones, so test the more specific value first.
 */
package com.zenlavex.homemate.data;

/**
 * version + deviceType + 流水码(一般为显示在设备底部的叠加码)
 * <p/>
 * 记录各device的model
 */

public class Model {
    public static final String VIHOME = "VIH";// h5
    public static final String CUE = "CUE";// h1
    public static final String INDREN = "IND";// h2
    public static final String ACG = "ACG";// noda hub上创建和redis用户初始化新增加的设备类型
    public static final String RF = "RFG";//射频网关
    public static final String IRD = "IRD";// 遥控
    public static final String KEPLER = "KEP";// wifi彩灯
    public static final String COCO = "E10";// 工厂生产模式的coco
    /**
     * 'Hub' and HUB_EMBER's 'HUB1' differ in case, so a case-sensitive comparison never treats one
     * as the other.
     */
    public static final String HUB = "Hub";// VI-CENTER
    public static final String HUB_EMBER = "HUB1";// VI-CENTER-Ember
    /**
     * 'VIH1' starts with VIHOME's 'VIH', so a prefix test for 'VIH' also accepts this model.
     */
    public static final String VICENTER300_EMBER = "VIH1";// VI-CENTER-300
    public static final String CLH002 = "CLH002";
    public static final String CLH = "CLH";
    public static final String CMR = "CMR"; // ICR
    public static final String S20 = "SOC001"; // s20
    public static final String YD_SOCKET = "SOC002"; // 插座
    public static final String YD_S20 = "WFG-1";// s20
    public static final String YD_S31 = "WFU-3";// s31
    public static final String S31 = "S31"; // S31
    public static final String HD_SOCKET = "SOC003"; // 公版二合一插座
    public static final String QYY_SOCKET = "SOC004"; // 插座
    public static final String XiaoE = "FD-12GKW";
    public static final String SOC = "SOC"; // Model in (SOC)
    public static final String ALLONE2 = "CT10";// Allone2
    public static final String LIANGBA ="SW50";
    public static final String MAIRUN = "MR150";
    public static final String METHANAAOKL = "SH10W";//甲烷铝款的model
    public static final String CO = "SC10W";//Co
    public static final String MIXPAD_HUB_HEADER = "MixpadHost";
    public static final String ALARM_HOST = "AlarmHost";//报警主机
}
