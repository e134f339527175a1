package com.zenlavex.homemate.sharedPreferences;

/**
 * 上一次记录的外网状态，存于NetworkStatusCache
 */
public class ExternalNetPrefs {

    public static boolean isLastConnected() {
        return NetworkStatusCache.isNetworkConnected();
    }
}
