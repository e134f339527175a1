package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Stores server keys per uid or session id under "key_" + id in a private preferences file. All
 * access locks on the ZENLAVEX_SERVER_KEY literal. String literals are interned, so any code locking
 * on the same literal shares this lock.
 */
public class CacheStore {

    /**
     * 缓存服务器key的sharedPreferences名称
     */
    private static final String SHARED_PREFERENCE_NAME = "sharedpreferences_key";

    /**
     * 服务器key
     */
    private static final String ZENLAVEX_SERVER_KEY = "zenlavexServerKey";

    /**
     * 清空缓存的key
     */
    public static void clearAll(Context context) {
        MyLogger.kLog().w("Clear all cache");
        if (context == null) {
            return;
        }
        synchronized (ZENLAVEX_SERVER_KEY) {
            SharedPreferences shp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shp.edit();
            // apply writes to disk asynchronously, while saveKey uses commit and blocks until
            // written.
            editor.clear();
            editor.apply();
        }
    }

    /**
     * 保存key到sp
     */
    public static void saveKey(Context context, String uidOrSessionId, String key) {
        MyLogger.kLog().i("uidOrSessionId=" + uidOrSessionId);
        // An empty id or key is ignored, leaving any stored value unchanged.
        if (context == null || StringUtil.isEmpty(uidOrSessionId) || StringUtil.isEmpty(key)) {
            return;
        }
        synchronized (ZENLAVEX_SERVER_KEY) {
            SharedPreferences shp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shp.edit();
            editor.putString(buildKey(uidOrSessionId), key);
            editor.commit();
        }
    }

    /**
     * 从sharedPreferences中获取key。
     *
     * @param uidOrSessionId uidOrSessionId can be uid or sessionId.
     */
    public static String getKey(Context context, String uidOrSessionId) {
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
            return null;
        }
        if (TextUtils.isEmpty(uidOrSessionId)) {
            MyLogger.commLog().e("error.uidOrSessionId = null");
            return null;
        }
        String key;
        synchronized (ZENLAVEX_SERVER_KEY) {
            SharedPreferences shp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Returns null when nothing was saved for this id.
            key = shp.getString(buildKey(uidOrSessionId), null);
        }
        return key;
    }


    /**
     * 创建key的规则
     */
    private static String buildKey(String uidOrSessionId) {
        return "key_" + uidOrSessionId;
    }
}
