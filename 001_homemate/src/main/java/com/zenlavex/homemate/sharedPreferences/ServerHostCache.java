/*
 * Stores one server host per user id in "ViHome_SPF" under "serverHost_" plus the id, and each
 * save is a synchronous commit.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用于记录服务器地址
 */
public class ServerHostCache {

    private static final String TAG = ServerHostCache.class.getSimpleName();

    /**
     * 保存服务器地址
     *
     * @param context 上下文
     * @param userId  用户id
     * @param host    服务器地址
     */
    public static void saveServerHost(Context context, String userId, String host) {
        // A null context, an empty user id or an empty host writes nothing, so an existing host is
        // never replaced by an empty one.
        if (context != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(host)) {
            SharedPreferences preferences = context
                    .getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(serverHostKey(userId), host);
            editor.commit();
        }
    }

    /**
     * 获取服务器地址
     *
     * @param context 上下文
     * @param userId  用户id
     * @return 服务器地址
     */
    public static String getServerHost(Context context, String userId) {
        // null is both the default for a missing entry and the result for a null context or an
        // empty user id.
        String host = null;
        if (context != null && !TextUtils.isEmpty(userId)) {
            SharedPreferences preferences = context
                    .getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            host = preferences.getString(serverHostKey(userId), host);
        }
        return host;
    }

    private static String serverHostKey(String userId) {
        return "serverHost_" + userId;
    }
}
