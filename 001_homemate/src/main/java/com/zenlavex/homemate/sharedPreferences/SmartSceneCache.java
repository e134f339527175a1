/*
 * Writes per-scene open states and per-family default-scene visibility flags into the
 * "SmartSceneCacheKey" preferences file. Both writers run under the interned "ViHome_SPF" lock
 * that other caches also use. They save with apply, so the disk write happens after the in-memory
 * update.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;

public class SmartSceneCache {

    private static final String TAG = SmartSceneCache.class.getSimpleName();

    /**
     * Save smart scene state.
     *
     * @param sceneId the scene id
     * @param isOpen  the is open
     */
    public static void saveSmartSceneState(String sceneId, boolean isOpen) {
        // Returns silently when the application context is not available yet, and the value is
        // dropped.
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("SmartSceneCacheKey",
                    Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean(smartSceneKey(sceneId), isOpen);
            editor.apply();
        }
    }

    /**
     * 保存家庭的全开、全关情景是否显示
     */
    public static void saveDefaultSceneShow(String familyId, boolean isShow) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("SmartSceneCacheKey",
                    Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            // The key is the family id followed by "_DefaultSceneShow", for example
            // "f1_DefaultSceneShow".
            editor.putBoolean(familyId + "_DefaultSceneShow", isShow);
            editor.apply();
        }
    }

    private static String smartSceneKey(String sceneId) {
        // Example: scene "s9" is stored under "s9_SmartSceneKey".
        return sceneId + "_SmartSceneKey";
    }
}
