/*
 * Stores session ids in "ViHome_SPF": one server session id under "OSessionId" and one per gateway
 * under "sessionId_" plus the gateway uid. The getters accept a null context and fall back to the
 * application context; the save methods always use the application context. Each save commits
 * synchronously. Both getters return null when no context is available or nothing was saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;

public class SessionIdCache {

    /**
     * Gets session id.
     *
     * @param context the context
     * @return the session id
     */
    public static String getServerSessionId(Context context) {
        // A null argument is replaced by the application context, and the method gives up only if
        // that is also null.
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        if (context == null) {
            MyLogger.commLog().e("context is null.");
            return null;
        }
        SharedPreferences preferences = context
                .getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        return preferences.getString("OSessionId", null);
    }

    /**
     * 保存服务器的sessionId
     *
     * @param sessionId the session id
     */
    public static void saveServerSessionId2(String sessionId) {
        MyLogger.commLog().d("saveServerSessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
            return;
        }
        SharedPreferences preferences = context
                .getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // A null sessionId removes the entry, because putString with null acts as remove;
        // getServerSessionId then returns null.
        editor.putString("OSessionId", sessionId);
        editor.commit();
    }

    /**
     * Save session id.
     * 保存网关的sessionId
     *
     * @param uid       设备（网关）uid
     * @param sessionId the session id
     */
    public static void saveGatewaySessionId2(String uid, String sessionId) {
        MyLogger.commLog().d("saveGatewaySessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveGatewaySessionId()-context is null.");
            return;
        }
        SharedPreferences preferences = context
                .getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The uid is not checked, so a null uid writes under "sessionId_null".
        editor.putString(gatewaySessionKey(uid), sessionId);
        editor.commit();
    }

    public static String getGatewaySessionId(Context context, String uid) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
            return null;
        }
        SharedPreferences preferences = context.
                getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // Uses the same key builder as saveGatewaySessionId2, so both sides must pass the
        // identical uid string.
        return preferences.getString(gatewaySessionKey(uid), null);
    }

    private static String gatewaySessionKey(String uid) {
        return "sessionId_" + uid;
    }
}
