/*
 * Reads details of the current Wi-Fi connection and scan results. It gets the SSID without
 * surrounding quotes, the BSSID of the access point, and whether a scan result uses WEP.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 该类将为获取wifi信息提供依据
 */
public class WifiUtil {

    /**
     * 获得当前wifi的SSID的名字
     *
     * @param ctx
     * @return 没有连接到，或者出现其它异常情况，请返回null;
     */
    public static String getWifiSSID(Context ctx) {
        // Stays null when there is no context, manager or connection info, and also when an
        // exception is caught.
        String ssid = null;
        try {
            if (ctx != null) {
                WifiManager mgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                if (mgr != null) {
                    WifiInfo info = mgr.getConnectionInfo();
                    if (info != null) {
                        ssid = info.getSSID();
                        // Android reports UTF-8 SSIDs wrapped in double quotes, so they are
                        // removed here.
                        if (!StringUtil.isEmpty(ssid))
                            ssid = removeDoubleQuotes(ssid);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return ssid;
    }

    /**
     * Returns the access point's BSSID, not the phone's own MAC. Unlike getWifiSSID, there is no
     * try/catch here.
     */
    public static String getWifiMAC(Context ctx) {
        String wifiMac = null;
        if (ctx != null) {
            WifiManager mgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (mgr != null) {
                WifiInfo info = mgr.getConnectionInfo();
                if (info != null) {
                    wifiMac = info.getBSSID();
                    MyLogger.kLog().d(info.getSSID() + "'s mac is " + wifiMac);
                }
            }
        }
        return wifiMac;
    }

    public static String removeDoubleQuotes(String ssid) {
        if (ssid == null) {
            return null;
        }
        int length = ssid.length();
        // Quotes are stripped only when the string is at least 2 characters long and both ends are
        // quotes: "\"Home\"" becomes Home, and a lone quote character is returned as is.
        if (length > 1 && ssid.charAt(0) == '"' && ssid.charAt(length - 1) == '"')
            return ssid.substring(1, length - 1);
        else
            return ssid;
    }

    /**
     * 判断是否wep加密
     * @param scanResult
     * @return 是wep返回true，否则返回false
     */
    public static boolean isWep(ScanResult scanResult){
        if (scanResult!=null){
            // Only the exact substrings "WEP" and "wep" are checked for; a null scan result gives
            // false.
            String scanResultCapabilities = scanResult.capabilities;
            if (scanResultCapabilities.contains("WEP")||scanResultCapabilities.contains("wep")){
                return true;
            }
            return false;
        }
        return false;
    }
}
