/*
 * Reads the "language" entry from the app's default shared preferences; an unset entry gives an
 * empty string.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LanguageCache {

    /**
     * 获取语言标识.没设置则返回空字符串
     */
    public static String getLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("language", "");
    }
}
