/*
 * Records a socket time in milliseconds for each uid in the "HomeMate_Socket_Cache" file, under
 * "SOCKET_TIME_HOST_" plus the uid. Saving and reading both synchronize on the interned "lock"
 * literal, a monitor shared with any other code that locks that same string.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class SocketTimeCache {

    public static void saveSocketTimeNow(String uid) {
        // Stored in milliseconds, unlike BackgroundTimeCache, which stores seconds.
        long time = System.currentTimeMillis();
        saveSocketTime(uid, time);
    }

    public static void saveSocketTime(String uid, long time) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid)) {
            return;
        }

        // Any exception while writing is logged and swallowed, so callers never see a failure.
        try {
            synchronized ("lock") {
                SharedPreferences preferences = context.getSharedPreferences("HomeMate_Socket_Cache", Context.MODE_PRIVATE);
                Editor editor = preferences.edit();
                editor.putLong(socketTimeKey(uid), time);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public static long getSocketTime(String uid) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid)) {
            // -1 covers a missing context, an empty uid and an unsaved time alike, so callers
            // cannot tell these cases apart.
            return -1;
        }
        synchronized ("lock") {
            SharedPreferences preferences = context.getSharedPreferences("HomeMate_Socket_Cache", Context.MODE_PRIVATE);
            return preferences.getLong(socketTimeKey(uid), -1);
        }
    }

    private static String socketTimeKey(String uid) {
        return "SOCKET_TIME_HOST_" + uid;
    }
}
