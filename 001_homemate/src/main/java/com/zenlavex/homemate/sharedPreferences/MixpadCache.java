/*
 * Reads the stored Mixpad uid from BaseCache under the common key built from "MIXPAD_UID".
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class MixpadCache {
    public static String getMixpadUid() {
        String cacheKey = BaseCache.getCommonKey("MIXPAD_UID");
        return BaseCache.getString(cacheKey);
    }
}
