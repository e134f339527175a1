package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class TipsCache extends BaseCache {

    /**
     * Save tips version.
     *
     * @param key     the key
     * @param version the version
     */
    public static void saveTipsVersion(String key, int version) {
        // The version key is "HomeMateTipsVersion" plus key. For example, "home" gives
        // "HomeMateTipsVersionhome".
        putInt("HomeMateTipsVersion" + key, version);
    }

    /**
     * Gets tips version.
     *
     * @param key the key
     * @return the tips version
     */
    public static int getTipsVersion(String key) {
        // 0 means no version has been stored for this key.
        return getInt("HomeMateTipsVersion" + key, 0);
    }

    /**
     * Save tips.
     *
     * @param key  the key
     * @param tips the tips
     */
    public static void saveTips(String key, String tips) {
        // Tips use a different prefix, "HomeMateTips", so they never collide with version keys.
        putString("HomeMateTips" + key, tips);
    }
}
