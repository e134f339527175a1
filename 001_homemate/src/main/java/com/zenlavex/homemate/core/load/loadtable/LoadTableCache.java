/*
 * Keeps each table's last update time as a long in one private SharedPreferences file, under the
 * file name followed by the table's update-time key, and offers single reads and writes plus bulk
 * removal.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

import java.util.Map;

/**
 * 读表更新时间缓存
 */
public class LoadTableCache {

    public static void saveTableLatestUpdateTime(Context context, String key, long latestUpdateTime) {
        MyLogger.kLog().i("key:" + key + ",latestUpdateTime:" + latestUpdateTime);
        // Empty keys are skipped, so nothing is stored under the bare prefix.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE).edit();
            editor.putLong(getKey(key), latestUpdateTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public static long getTableLatestUpdateTime(Context context, String key) {
        MyLogger.kLog().d("key:" + key);
        // Gives -1 for a null context or empty key, or when the read throws, and 0 when nothing is
        // stored; LoadTable turns both into a full read from 0.
        long time = -1;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                time = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE).getLong(getKey(key), 0);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return time;
    }

    /**
     * Remove family cache.
     *
     * @param context
     * @param keyword 关键字
     */
    public static void removeFamilyCache(Context context,String keyword) {
        if (context != null && !TextUtils.isEmpty(keyword)) {
            try {
                SharedPreferences sp = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
                Map<String, ?> all = sp.getAll();
                SharedPreferences.Editor editor = sp.edit();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    // Matching is by substring on the full stored name, prefix included; all
                    // matching entries go in one commit.
                    if (key.contains(keyword)) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    public static void resetUpdateTimes(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE).edit();
            // Wipes every cached time, so each table is next read from 0.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Get the update time share preferences key.
     */
    public static String getSpfKey() {
        return "HomeMate_LoadTable_cache_";
    }

    /**
     * Clear single table update time.
     */
    public static void clearSingleTableUpdateTime() {
        // Hands this file's name to BaseCache.clearAll.
        BaseCache.clearAll(getSpfKey());
    }

    private static String getKey(String key) {
        // The file name doubles as a prefix for each entry name.
        return getSpfKey() + key;
    }
}
