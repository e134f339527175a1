package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 * 网关在线状态，存于OnlineStatusCache
 */
public class CurrentUidStore {

    public static void setGatewayOnline(Context context, String uid) {
        OnlineStatusCache.setOnline2(context, uid);
    }

    public static void setGatewayOffline(Context context, String uid) {
        OnlineStatusCache.setOffline(context, uid);
    }
}
