/*
 * Holds the integer codes and string keys the BLE lock code shares: pairing state, the three
 * network-join actions, the OTA image types, the JSON keys for version data and a request code for
 * the connect screen.
 */
package com.zenlavex.homemate.ble.constant;

public class BleConfig {

    public static final class PreSet {
        public static final int UNPAIRED = 0; // 0未配置，1已配置
        public static final int PAIRED = 1; // 0未配置，1已配置
    }

    public static final class DeviceJoin {
        public static final int START = 0; // 开始入网
        public static final int STOP = 1; // 停止入网
        public static final int CLEAR = 2; // 清除入网
    }

    public static final class OTAType {
        public static final int BOOT = 0; // boot升级
        public static final int APP = 1; // app升级
    }

    public final static String BLE_DOOR_LOCKER = "DOORLOCK";
    public final static String BLE_VERSION = "version"; // 版本
    public final static String BLE_VERSION_URL = "versionUrl"; // 文件下载路径
    /**
     * The value stored under this key is one of the OTAType codes, so 0 selects BOOT and 1 selects
     * APP.
     */
    public final static String BLE_VERSION_TYPE = "type"; // 0:boot 1:app
    public static final int REQUEST_CODE_BLE_CONNECT = 1;
}
