/*
 * Fetches Android system services from a Context, logging any exception and returning null, so
 * callers must check for null.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 获取Android系统管理
 */
public class AndroidSystemTool {

    public static WifiManager getWifiManager(Context context) {
        try {
            // Any exception from the lookup or the cast is logged and turned into a null result.
            return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception ex) {
            MyLogger.kLog().e(ex);
            return null;
        }
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        try {
            // Follows the same pattern as getWifiManager, for the connectivity service.
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            MyLogger.kLog().e(ex);
            return null;
        }
    }
}
