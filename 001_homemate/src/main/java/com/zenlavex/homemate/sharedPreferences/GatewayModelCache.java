/*
 * Caches gateway model strings per uid in the "HomeMate_Gateway" preferences file, under
 * "gatewayCache_model_" plus the uid. Saving requires both values to be non-empty and commits
 * synchronously. Reading falls back to ModelCache from the gateway-search module when this file
 * has nothing for the uid.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.ModelCache;

public class GatewayModelCache {
    public static void saveGatewayModel(String uid, String model) {
        Context appContext = ViHomeApplication.getAppContext();
        // An empty model is rejected rather than stored, so saving cannot clear an entry;
        // removeGatewayModel does that.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(model)) {
            MyLogger.kLog().w("uid is empty or uid is empty.");
            return;
        }
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HomeMate_Gateway",
                Context.MODE_PRIVATE).edit();
        editor.putString(modelKey(uid), model);
        editor.commit();
    }

    public static void removeGatewayModel(String uid) {
        Context appContext = ViHomeApplication.getAppContext();
        if (StringUtil.isEmpty(uid)) {
            MyLogger.kLog().w("uid is empty.");
            return;
        }
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HomeMate_Gateway",
                Context.MODE_PRIVATE).edit();
        editor.remove(modelKey(uid));
        editor.commit();
    }

    public static void removeModel(String uid) {
        removeGatewayModel(uid);
    }

    /**
     * 获取网关model。缓存中没有时从ModelCache读取
     * @param uid 网关uid
     * @return 网关model
     */
    public static String getGatewayModel(String uid) {
        Context context = ViHomeApplication.getContext();
        // A null context or an empty uid returns null without consulting ModelCache.
        if (context == null || StringUtil.isEmpty(uid)) {
            MyLogger.kLog().w("context is null or uid is empty.");
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences(
                "HomeMate_Gateway", Context.MODE_PRIVATE);
        String model = shared.getString(modelKey(uid), null);
        // The fallback result is returned but not written back here, so each call repeats the
        // ModelCache lookup until saveGatewayModel stores a value.
        if (StringUtil.isEmpty(model)) {
            model = ModelCache.getGatewayModel(context, uid);
        }
        return model;
    }

    private static String modelKey(String uid) {
        return "gatewayCache_model_" + uid;
    }
}
