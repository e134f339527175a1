package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 * 用户在app前台时锁屏：app从此刻进入后台，记录进入后台的时间（BackgroundTimeCache）
 */
public class LockStateCache {

    public static void markLocked(Context context) {
        BackgroundTimeCache.saveBackgroundTime(context);
    }
}
