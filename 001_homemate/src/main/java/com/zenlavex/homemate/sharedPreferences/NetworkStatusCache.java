/*
 * Keeps a network-available flag in BaseCache under "networkStatus". The code here only ever
 * writes true, and readers get whatever BaseCache.getBoolean returns for that key.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class NetworkStatusCache {

    /**
     * 标记网络连接可用
     */
    public static void markNetworkConnected() {
        MyLogger.kLog().d();
        saveNetworkStatus(true);
    }

    /**
     * 获取网络连接状态
     */
    public static boolean isNetworkConnected() {
        return BaseCache.getBoolean("networkStatus");
    }

    /**
     * 保存网络状态
     */
    private static void saveNetworkStatus(boolean available) {
        BaseCache.putBoolean("networkStatus", available);
    }
}
