/*
 * Keeps app-wide values: a per-install identifier created on first use through BaseCache, a data
 * version read from the "ViHome_SPF" file, and guarded long lookups.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.StringUtil;

import java.util.UUID;

public class AppInfoCache extends BaseCache {

    /**
     * 获取手机app唯一标识
     *
     * @return 手机app唯一标识
     */
    public static String getAppUuid() {
        // The first call finds no value, builds a random UUID with the package name appended and
        // stores it, so later calls return that same string until the key is cleared.
        String appUUID = getString("appUUID");
        if (TextUtils.isEmpty(appUUID)) {
            appUUID = UUID.randomUUID().toString() + context.getPackageName();
            putString("appUUID", appUUID);
        }
        return appUUID;
    }

    /**
     * 获取当前应用数据版本
     *
     * @param context
     * @return
     */
    public static int getAppData(Context context) {
        if (context == null) {
            return -1;
        }

        SharedPreferences shared = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        return shared.getInt("appData", -1);
    }

    public static long loadLong(String key) {
        if (StringUtil.isEmpty(key)) {
            return -1;
        }
        return getLong(key);
    }
}
