/*
 * Keeps one update time per key in the "zenlavex_homemate_updatetime" file under "updateTime_"
 * plus the key. Times are saved as given, and the log formats them as milliseconds. getUpdateTime
 * returns them in seconds. Reading and clearing treat "" and "server" as the current user's id.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.util.DateUtil;

public class UpdateTimeCache {

    public static void saveUpdateTime(Context context, String key, long time) {
        MyLogger.commLog().d(key + "'s latest time is " + time + "[" + DateUtil.millisecondToDateString(time)+"]");
        // A null key is logged first and then ignored, so nothing is written.
        if (key == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences(
                "zenlavex_homemate_updatetime", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong(updateTimeKey(key), time);
        editor.commit();
    }

    public static void clearUpdateTime(Context context, String key) {
        if (context == null || key == null)
            return;
        if ("".equals(key) || "server".equals(key)) {
            // When clearing, "" and "server" map to the current user id, as when reading.
            key = UserCache.getCurrentUserId(context);
        }
        MyLogger.commLog().e("saveKey:" + key);
        SharedPreferences preferences = context.getSharedPreferences(
                "zenlavex_homemate_updatetime", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Writing 0 instead of removing keeps the entry; getUpdateTime returns 0 for it, the same
        // as for a key that was never saved.
        editor.putLong(updateTimeKey(key), 0);
        editor.commit();
    }

    public static long getUpdateTime(Context context, String key) {
        long time;
        if (key == null)
            return 0;
        if ("".equals(key) || "server".equals(key)) {
            // Example: with current user id "u1", both "" and "server" read "updateTime_u1".
            key = UserCache.getCurrentUserId(context);
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "zenlavex_homemate_updatetime", Context.MODE_PRIVATE);
        time = preferences.getLong(updateTimeKey(key), 0);
        long minTime = 0;
        MyLogger.commLog().d("get " + key + "'s latest time is " + time + "[" + DateUtil.millisecondToDateString(time) + "],minTime:" + minTime);
        // Integer division drops the remainder: a stored 1699999 becomes 1699.
        time /= 1000;
        if (Conf.MODE_DEVELOP) {
        }
        return time;
    }

    /**
     * Clear all update times.
     */
    public static void clearAllUpdateTimes(Context context) {
        if (context == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences(
                "zenlavex_homemate_updatetime", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // This removes every update time in "zenlavex_homemate_updatetime" for all keys.
        editor.clear();
        editor.commit();

    }

    private static String updateTimeKey(String key) {
        return "updateTime_" + key;
    }

}
