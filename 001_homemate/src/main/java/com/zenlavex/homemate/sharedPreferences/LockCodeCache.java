package com.zenlavex.homemate.sharedPreferences;

/**
 * 授权开锁校验码，存于LockCache
 */
public class LockCodeCache {

    public static void saveCode(String key, String code) {
        LockCache.saveLockSmsCode(key, code);
    }
}
