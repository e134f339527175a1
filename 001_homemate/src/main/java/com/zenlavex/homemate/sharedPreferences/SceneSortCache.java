/*
 * Tracks, per family, whether the default scenes have been sorted, in the
 * "default_scene_alread_sort" file under "sort_state" plus the family id. isSceneSorted first
 * moves an older "sort_state" entry that has no family id into the current family's key, then
 * reads the per-family flag. markSceneSorted and setSceneSorted write that flag.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.family.FamilyManager;

public class SceneSortCache {

    /**
     * 判断当前家庭的默认场景是否已排序
     */
    public static boolean isSceneSorted() {
        Context mContext = ViHomeApplication.getContext();
        if (mContext == null) {
            return false;
        }
        String FILENAME = "default_scene_alread_sort";
        String KEY_NAME = "sort_state";
        SharedPreferences preferences = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        boolean sortstate;
        // Locks the interned "ViHome_SPF" literal, the same monitor SmartSceneCache and
        // SocketModeCache use, so this read-and-migrate step runs one at a time.
        synchronized ("ViHome_SPF") {
            // The old entry counts only when it is true, in which case it is copied to the current
            // family. It is removed either way, so the migration runs at most once.
            if (preferences.contains(KEY_NAME)) {
                boolean oldState = preferences.getBoolean(KEY_NAME, false);
                Editor editor = preferences.edit();
                if (oldState) {
                    markSceneSorted();
                }
                editor.remove(KEY_NAME);
                editor.apply();
            }
            String familyId = FamilyManager.getCurrentFamilyId();
            String key = KEY_NAME + familyId;
            // apply updates the in-memory preferences at once, so a flag migrated just above is
            // already visible here. Example: an old true entry with current family "f1" makes
            // "sort_statef1" read true.
            sortstate = preferences.getBoolean(key, false);
        }
        return sortstate;
    }

    public static void markSceneSorted() {
        String familyId = FamilyManager.getCurrentFamilyId();
        setSceneSorted(familyId, true);
    }

    public static void setSceneSorted(String familyId, boolean sorted) {
        Context mContext = ViHomeApplication.getContext();
        if (mContext == null) {
            return;
        }
        String FILENAME = "default_scene_alread_sort";
        SharedPreferences preferences = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String KEY_NAME = "sort_state";
        // A null family id produces the key "sort_statenull".
        editor.putBoolean(KEY_NAME + familyId, sorted);
        editor.apply();
    }

}
