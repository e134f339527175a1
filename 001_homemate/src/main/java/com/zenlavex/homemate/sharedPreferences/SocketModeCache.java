/*
 * Stores an integer socket mode per gateway uid in "ViHome_SPF", using key names from the
 * inherited GatewaySocketModeCache.getKey. A mode of 0 means direct connection. 1 is the default
 * when nothing is saved or the arguments cannot be used. Reads and writes share the interned
 * "ViHome_SPF" lock with other caches in this package.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.GatewaySocketModeCache;

public class SocketModeCache extends GatewaySocketModeCache {

    /**
     * 保存网关的socket模式
     *
     * @param context  the context
     * @param gatewayUid the gatewayUid
     * @param mode the mode
     */
    public static void saveSocketMode(Context context, String gatewayUid, int mode) {
        // Only saving falls back to the application instance when no context is passed;
        // getSocketMode does not, and returns the default instead.
        if (context == null) {
            context = ViHomeApplication.getInstance();
        }
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return;
        }
        MyLogger.commLog().d("Set " + gatewayUid + " socketMode to " + mode);
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.
                    getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt(getKey(gatewayUid), mode);
            // apply makes the new mode visible to getSocketMode at once, while the disk write
            // finishes later.
            editor.apply();
        }
    }

    /**
     * Gets socket mode, 1 if none is saved.
     *
     * @param context  the context
     * @param gatewayUid the gatewayUid
     * @return the socket mode
     */
    public static int getSocketMode(Context context, String gatewayUid) {
        int mode = 1;
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            // Logs the rejected arguments together with the default being returned.
            MyLogger.commLog().e("context:" + context + ",uid:" + gatewayUid + ",mode:" + mode);
            return mode;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.
                    getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            return preferences.getInt(getKey(gatewayUid), mode);
        }
    }

    /**
     * 获取模式 是不是直连模式
     *
     * @param context the context
     * @return the socket model
     */
    public static boolean isDirectSocketMode(Context context, String gatewayUid) {
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return false;
        }
        // Example: a saved 0 gives true; a gateway with no saved mode reads 1 and gives false.
        return getSocketMode(context, gatewayUid) == 0;
    }
}
