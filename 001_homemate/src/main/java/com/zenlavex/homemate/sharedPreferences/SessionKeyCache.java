package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * The type Session key cache.
 */
public class SessionKeyCache {


    /**
     * Save session key.
     *
     * @param context           the context
     * @param uidOrSessionId    the uid or session id
     * @param zenlavexServerKeyNo the zenlavex server key no
     */
    public static void saveSessionKey(Context context, String uidOrSessionId, String zenlavexServerKeyNo) {
        // This logs before validation, so rejected calls are logged too.
        MyLogger.kLog().i("uidOrSessionId=" + uidOrSessionId);
        if (context == null || StringUtil.isEmpty(uidOrSessionId) || StringUtil.isEmpty(zenlavexServerKeyNo)) {
            return;
        }
        // String literals are interned, so every block locking "zenlavexServerKey" shares one
        // monitor across the process.
        synchronized ("zenlavexServerKey") {
            SharedPreferences preferences = context.
                    getSharedPreferences("sharedpreferences_key", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            String sessionKeyName = sessionKeyName(uidOrSessionId);
            editor.putString(sessionKeyName, zenlavexServerKeyNo);
            editor.commit();
        }
    }

    /**
     * clearAllKeys
     */
    public static void clearAllKeys(Context context) {
        MyLogger.kLog().w("Clear all cache");
        if (context == null) return;
        synchronized ("zenlavexServerKey") {
            SharedPreferences preferences = context.
                    getSharedPreferences("sharedpreferences_key", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            // clear() removes every entry in "sharedpreferences_key", not only "key_" entries, and
            // apply() writes asynchronously.
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Gets session key.
     *
     * @param context              the context
     * @param uidOrGatewaySessionId the uid or session id
     * @return the session key
     */
    public static String getSessionKey(Context context, String uidOrGatewaySessionId) {
        // A null context or an empty id returns null, the same as a missing key.
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
            return null;
        }
        if (TextUtils.isEmpty(uidOrGatewaySessionId)) {
            MyLogger.commLog().e("error.sessionId = null");
            return null;
        }
        synchronized ("zenlavexServerKey") {
            SharedPreferences preferences = context.
                    getSharedPreferences("sharedpreferences_key", Context.MODE_PRIVATE);
            String sessionKeyName = sessionKeyName(uidOrGatewaySessionId);
            return preferences.getString(sessionKeyName, null);
        }
    }

    private static String sessionKeyName(String uidOrGatewaySessionId) {
        // For example, "abc" gives "key_abc". Uids and gateway session ids share this one prefix
        // and namespace.
        return "key_" + uidOrGatewaySessionId;
    }

}
