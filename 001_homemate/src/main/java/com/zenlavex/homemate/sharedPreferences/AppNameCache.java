/*
 * Returns the app name stored through BaseCache under "app_name", or an empty string when it is
 * absent.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class AppNameCache extends BaseCache {

    /**
     * 获取当前app name
     *
     * @return app name
     */
    public static String getAppName() {
        return getString("app_name", "");
    }
}
