/*
 * Saves and reads an int registration type for each account in the shared-preference cache, under
 * a key built from "registerType" and the account string.
 */
package com.zenlavex.homemate.model.account;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

/**
 * Des:注册帐号类型缓存
 */
public class RegisterCache {

    private static final String KEY = "registerType";

    public static void saveRegisterType(String account, int registerType){
        BaseCache.putInt(BaseCache.getKey(KEY, account), registerType);
    }

    public static int getRegisterType(String account) {
        return BaseCache.getInt(BaseCache.getKey(KEY, account));
    }
}
