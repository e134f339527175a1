package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 与本地数据库内容对应的缓存：数据更新时间和服务器时间
 */
public class PreferencesReset {

    private static final String SPF_NAME = "zenlavex_homemate_servertime";

    /**
     * 清除key的数据更新时间，下次读取数据时全量读取
     */
    public static void resetUpdateTime(Context context, String key) {
        UpdateTimeCache.clearUpdateTime(context, key);
    }

    /**
     * 保存网关/设备对应数据的服务器时间（毫秒）
     */
    public static void saveServerTime(Context context, String uid, long serverTime) {
        if (context == null || uid == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("serverTime_" + uid, serverTime);
        editor.commit();
    }

    /**
     * 数据库被删除后清空与其内容对应的缓存
     */
    public static void reset(Context context) {
        MyLogger.kLog().w("Reset update times.");
        if (context == null) {
            return;
        }
        UpdateTimeCache.clearAllUpdateTimes(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
