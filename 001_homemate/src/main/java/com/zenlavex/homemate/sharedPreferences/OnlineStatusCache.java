/*
 * Keeps a per-gateway online flag in the "ViHome_SPF" preferences file under the uid plus
 * "_online". An entry has three states: true, false or absent. isOnline folds false and absent
 * together, while hasOnlineStatus tells whether any state is recorded. Both writers commit
 * synchronously and do nothing for a null context or an empty uid.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 缓存网关在线状态
 */
public class OnlineStatusCache {
    /**
     * 保存网关在线状态
     *
     * @param context
     * @param uid         网关uid
     */
    public static void setOnline2(Context context, String uid) {
        // Behaves exactly like setOnline.
        setOnlineStatus(context, uid, true);
    }

    public static void setOnline(Context context, String uid) {
        setOnlineStatus(context, uid, true);
    }

    /**
     * 移除网关在线状态，hasOnlineStatus随后返回false
     */
    public static void removeOnlineStatus(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        editor.remove(onlineKey(uid));
        editor.commit();
    }

    public static void setOffline(Context context, String uid) {
        setOnlineStatus(context, uid, false);
    }

    private static void setOnlineStatus(Context context, String uid, boolean isOnline) {
        // The log line is written before the input check, so rejected calls are still logged.
        MyLogger.commLog().d("setOnline()-" + uid + " isOnline:" + isOnline);
        if (context == null || StringUtil.isEmpty(uid)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(onlineKey(uid), isOnline);
        editor.commit();
    }

    public static boolean isOnline(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Returns false for an unknown gateway as well as for one marked offline; pair it with
            // hasOnlineStatus when the difference matters.
            return sharedPreferences.getBoolean(onlineKey(uid), false);
        }
        return false;
    }

    public static boolean hasOnlineStatus(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            return sharedPreferences.contains(onlineKey(uid));
        }
        return false;
    }

    private static String onlineKey(String uid) {
        // For example, uid "abc" maps to the key "abc_online".
        return uid + "_online";
    }
}
