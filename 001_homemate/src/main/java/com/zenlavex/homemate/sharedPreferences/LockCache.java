/*
 * Writes a lock password time and per-key SMS codes through BaseCache storage, building each
 * stored name with the inherited getKey overloads.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class LockCache extends BaseCache {

    private static LockCache instance = new LockCache();

    /**
     * The constructor is private, so callers use only the static methods.
     */
    private LockCache() {
    }

    public static void saveLockPasswordTime(long time) {
        putLong(getKey("lock_password_time"), time);
    }

    public static void saveLockSmsCode(String key, String code) {
        String cacheKey = getKey(key, "lock_sms_code");
        putString(cacheKey, code);
    }


}
