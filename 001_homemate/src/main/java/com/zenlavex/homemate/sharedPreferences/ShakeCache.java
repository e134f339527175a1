/*
 * Reads shake-related settings and the screen-on flag from the "ViHome_SPF" preferences file. Each
 * method fetches the file again from the given context, which must not be null. When a key is
 * absent, each returns a fixed default: false for the two flags and 50 for the sensitivity.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description 摇一摇相关设置缓存
 */

public class ShakeCache {

    public static boolean isAcceptShake(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Only screen_on is written in this class; accept_shake and shake_sensitivity have no
            // setter here.
            return sharedPreferences.getBoolean("accept_shake", false);
        }
        return false;
    }

    public static void setScreenOn(Context context, boolean isScreenOn) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("screen_on", isScreenOn);
            // commit writes synchronously, so isScreenOn sees the new value as soon as this
            // returns.
            editor.commit();
        }
    }

    public static boolean isScreenOn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("screen_on", false);
        }
        return false;
    }

    public static int getShakeSensitivity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("shake_sensitivity",
                    50);
        }
        return 50;
    }

}
