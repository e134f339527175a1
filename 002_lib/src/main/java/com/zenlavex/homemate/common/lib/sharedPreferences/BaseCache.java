package com.zenlavex.homemate.common.lib.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over one SharedPreferences file, shared by the SDK's caches (they extend it and
 * use its static members). {@link #setContext(Context)} must be called once before use.
 */
public class BaseCache {

    private static final String SPF_NAME = "ViHome_SPF";
    private static final String KEY_PREFIX = "hm_";
    private static final String COMMON_KEY_PREFIX = "common_";

    protected static Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        }
    }

    private static SharedPreferences getPreferences() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Key of a value that belongs to the SDK's own data.
     */
    public static String getKey(String key) {
        return KEY_PREFIX + key;
    }

    public static String getKey(String key1, String key2) {
        return KEY_PREFIX + key1 + "_" + key2;
    }

    public static String getKey(String key1, String key2, String key3) {
        return KEY_PREFIX + key1 + "_" + key2 + "_" + key3;
    }

    /**
     * Key of a value common to every user (current family, MixPad uid ...).
     */
    public static String getCommonKey(String key) {
        return COMMON_KEY_PREFIX + key;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null || key == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && key != null) {
            sp.edit().putString(key, value).commit();
        }
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null || key == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && key != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    public static long getLong(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null || key == null ? 0L : sp.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && key != null) {
            sp.edit().putLong(key, value).commit();
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null || key == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && key != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Removes one value.
     */
    public static void clear(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null && key != null) {
            sp.edit().remove(key).commit();
        }
    }

    /**
     * Removes every value of the SharedPreferences file {@code spfName}.
     */
    public static void clearAll(String spfName) {
        if (context == null || spfName == null) {
            return;
        }
        context.getSharedPreferences(spfName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
