/*
 * Shared constants for the local device protocol: the TCP port, the protocol type passed when
 * messages are framed, the numeric command codes carried under the cmd key, and the JSON field
 * names and values used in requests and replies. It also holds a few further key names and default
 * SSIDs. ApConfig, ApGetDevice and ApMeasure build and read their messages from these.
 */
package com.zenlavex.homemate.ap;

/**
 * The class has only static members and no instance state.
 */
public class ApConstant {
    /**
     * This constant is final, so compile-time uses are inlined into the code that reads them.
     * AP_OTHER_DEFAULT_SSID below is not final and can change at runtime.
     */
    public static final String AP_DEFAULT_SSID = "alink_ZENLAVEX";

    /**
     * scanWifi and getDevice pass this port to ApTcpClient.connect together with the device's IP,
     * so the device must accept TCP connections on it.
     */
    public static final int SOCKET_PORT = 8295;

    /**
     * Every request builder in ApConfig, ApGetDevice and ApMeasure passes this value as the
     * protocol type to ApTcpClient.getSendMessage.
     */
    public static final String PROTOCOL_TYPE_PK = "pk";
    public static final String PROTOCOL_TYPE_DK = "dk";

    /**
     * This key holds the numeric command code. Requests put one of the CMD_ values under it, and
     * each onReceive reads it with getInt and switches on the result, so a reply without it raises
     * JSONException and is only logged.
     */
    public static final String CMD = "cmd";

    /**
     * 获取设备信息
     */
    public static final int CMD_GET_DEVICE = 0x4f;

    /**
     * 扫描wifi
     */
    public static final int CMD_SCAN_WIFI = 0x50;
    /**
     * 设置wifi
     */
    public static final int CMD_SET_WIFI = 0x51;

    /**
     * 返回测量的剩余时间
     */
    public static final int CMD_REMAIN_TIME = 0x9E;
    /**
     * 请求测量空气质量
     */
    public static final int CMD_REQUEST_MEASURE = 0xA0;
    /**
     * 设备返回测量的数据
     */
    public static final int CMD_RECEIVE_MEASURE_DATA = 0x8F;

    /**
     * deviceName
     */
    public static final String DEVICE_NAME = "deviceName";
    /**
     * mac
     */
    public static final String MAC = "mac";
    /**
     * protocolVersion
     */
    public static final String PROTOCOL_VERSION = "protocolVersion";
    /**
     * softwareVersion
     */
    public static final String SOFTWARE_VERSION = "softwareVersion";
    /**
     * hardwareVersion
     */
    public static final String HARDWARE_VERSION = "hardwareVersion";
    /**
     * modelId
     */
    public static final String MODEL_ID = "modelId";

    /**
     * scanChannel
     */
    public static final String SCAN_CHANNEL = "scanChannel";
    /**
     * ssid
     */
    public static final String SSID = "ssid";
    /**
     * auth
     */
    public static final String AUTH = "auth";
    /**
     * OPEN
     */
    public static final String AUTH_OPEN = "OPEN";
    /**
     * SHARED
     */
    public static final String AUTH_SHARED = "SHARED";
    /**
     * WPAPSK
     */
    public static final String AUTH_WPAPSK = "WPAPSK";
    /**
     * WPA2PSK
     */
    public static final String AUTH_WPA2PSK = "WPA2PSK";
    /**
     * WPAPSKWPA2PSK
     */
    public static final String AUTH_WPAPSKWPA2PSK = "WPAPSKWPA2PSK";
    /**
     * enc
     */
    public static final String ENC = "enc";
    /**
     * NONE
     */
    public static final String ENC_NONE = "NONE";
    /**
     * WEP
     */
    public static final String ENC_WEP = "WEP";
    /**
     * TKIP
     */
    public static final String ENC_TKIP = "TKIP";
    /**
     * AES
     */
    public static final String ENC_AES = "AES";
    /**
     * TKIPAES
     */
    public static final String ENC_TKIPAES = "TKIPAES";
    /**
     * rssi
     */
    public static final String RSSI = "rssi";
    /**
     * password
     */
    public static final String PASSWORD = "password";
    /**
     * result
     */
    public static final String RESULT = "result";
    /**
     * securityType
     */
    public static final String SECURITY_TYPE = "securityType";
    /**
     * 0表示成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 错误返回结果
     */
    public static final int RESULT_FAIL = 1;
    /**
     * reason
     */
    public static final String REASON = "reason";
    /**
     * serial
     */
    public static final String SERIAL = "serial";
    /**
     * uid
     */
    public static final String UID = "uid";
    /**
     * cmdType
     */
    public static final String CMD_TYPE = "cmdType";
    /**
     * status
     */
    public static final String STATUS = "status";

    /**
     * 开始测试
     */
    public static final int START_MEASURE = 0;

    /**
     * 停止测试
     */
    public static final int STOP_MEASURE = 1;
    /**
     * timestamp
     */
    public static final String TIMESTAMP = "timestamp";
    /**
     * batteryValue
     */
    public static final String BATTERY_VALUE = "batteryValue";
    /**
     * usageTime
     */
    public static final String USAGE_TIME = "usageTime";
    /**
     * coConcentration
     */
    public static final String CO_CONCENTRATION = "coConcentration";
    /**
     * hchoConcentration
     */
    public static final String HCHO_CONCENTRATION = "hchoConcentration";

    /**
     * temperature
     */
    public static final String TEMPERATURE = "temperature";
    /**
     * humidity
     */
    public static final String HUMIDITY = "humidity";
    /**
     * alarmLevel
     */
    public static final String ALARM_LEVEL = "alarmLevel";
    /**
     * remainTime
     */
    public static final String REMAIN_TIME = "remainTime";

    public static final String IP = "ip";

    public static final String OLD_SSID = "oldSSID";

    public static final String OLD_NETWORK_ID = "oldNetworkId";

    /**
     * ENTITY_WIFI and ENTITY_DEVICE match the entity types EntityWifi and EntityDevice that
     * ApConfig and ApGetDevice deliver to their callbacks.
     */
    public static final String ENTITY_WIFI = "entityWifi";

    public static final String ENTITY_DEVICE = "entityDevice";

    /**
     * Unlike the other constants, this one is static but not final. Any code may reassign it, and
     * readers see its current value rather than an inlined copy.
     */
    public static String AP_OTHER_DEFAULT_SSID = "HomeMate_AP";

    public final static String PARAMETER_TYPE = "parameter";

    public final static String SCANRESULT = "ScanResult";

    /**
     * This value equals the simple name of the EntityWifi class that onScanWifi receives.
     */
    public final static String ENTITYFY = "EntityWifi";

    public final static String WIFI = "wifi";

    public static final String WIFI_LIST = "wifiList";
}
