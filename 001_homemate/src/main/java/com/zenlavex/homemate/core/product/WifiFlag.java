/*
 * Holds the integer codes that tell device kinds apart, from ZigBee sub-devices and WiFi devices
 * to hub and host types, and turns a code into a readable label for logs.
 */
package com.zenlavex.homemate.core.product;

/**
 * 定义wifiFLag标记，
 * 用于区别zigbee子设备与wifi设备。
 */
public class WifiFlag {
    public static final int UNKNOWN = -1;// 未知
    public static final int ZIGBEE = 0;// zigbee子设备
    public static final int WIFI = 1;// wifi设备

    public static final int HUB = 2;// zhub
    public static final int MINIHUB = 3;// miniHub
    public static final int HOST_WIFI = 256;
    public static final int ALARM_HOST = 257; // 安防主机
    public static final int MIXPAD_HOST = 4; // MixPad主机


    /**
     * 获取WifiFlag对应的产品名称
     *
     * @param wifiFlag WifiFlag
     * @return 产品名称
     */
    public static String getWifiFlagName(int wifiFlag) {
        String flagName = "Unknown";
        switch (wifiFlag) {
            case ZIGBEE:
                flagName = "Zigbee Device";
                break;
            case WIFI:
                flagName = "WiFi Device";
                break;
            case HUB:
                flagName = "Vicenter 300";
                break;
            case MINIHUB:
                flagName = "Minhub";
                break;
            case MIXPAD_HOST:
                flagName = "MixpadHost";
                break;
            case ALARM_HOST:
                flagName = "AlarmHost";
                break;
        }
        // Codes without a case, such as UNKNOWN and HOST_WIFI, keep "Unknown". The raw code is
        // always appended, so 2 gives "Vicenter 300[2]" and 256 gives "Unknown[256]".
        return flagName + "[" + wifiFlag + "]";
    }

}
