package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * Reply of the device to CMD_SCAN_WIFI: the Wi-Fi it found, with its auth mode (OPEN, SHARED,
 * WPAPSK, WPA2PSK, WPAPSKWPA2PSK) and cipher (NONE, WEP, TKIP, AES, TKIPAES).
 */
public class EntityWifi implements Serializable {

    private int cmd;
    private String ssid;
    private String auth;
    private String enc;
    private int rssi;

    public String getAuth() {
        return auth;
    }

    public String getEnc() {
        return enc;
    }

    @Override
    public String toString() {
        return "EntityWifi{cmd=" + cmd + ", ssid='" + ssid + "', auth='" + auth + "', enc='" + enc + "', rssi=" + rssi + '}';
    }
}
