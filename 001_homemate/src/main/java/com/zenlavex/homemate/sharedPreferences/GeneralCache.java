package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class GeneralCache extends BaseCache {

    private static GeneralCache instance = new GeneralCache();

    private GeneralCache() {
    }

    /**
     * 保存k/v数据
     *
     * @param key   k
     * @param value v
     */
    public static void saveValue(String key, String value) {
        // The key is used exactly as given, with no prefix, so it shares a namespace with other
        // raw BaseCache keys.
        putString(key, value);
    }

    /**
     * 读取某个k对应的v数据
     *
     * @param key k
     * @return v
     */
    public static String loadValue(String key) {
        // The one-argument getString leaves the missing-key default to BaseCache.
        return getString(key);
    }

}
