package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 最近一次心跳成功的时间，服务器用"server"，网关用uid
 */
public class HeartbeatCache {

    private static final String SPF_NAME = "HomeMate_Heartbeat";

    public static void saveHeartbeatTime(String uid) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null || uid == null) {
            return;
        }
        preferences.edit().putLong(uid, System.currentTimeMillis()).apply();
    }

    public static void clearAllHeartbeatTime() {
        MyLogger.kLog().d();
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }
}
