package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 摇一摇语音控制的设置
 */
public class VoiceSettingCache {

    /**
     * 是否开启语音控制
     */
    public static boolean isVoiceEnabled(Context context) {
        return getBoolean(context, "voice_enable");
    }

    /**
     * 后台语音开关
     */
    public static boolean isBackgroundVoiceEnabled(Context context) {
        return getBoolean(context, "voice_background_enable");
    }

    private static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }
}
