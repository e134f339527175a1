package com.zenlavex.homemate.sharedPreferences;

/**
 * 当前家庭的情景是否已排过序，存于SceneSortCache
 */
public class FamilySyncPrefs {

    public static boolean isSceneSequenceSorted() {
        return SceneSortCache.isSceneSorted();
    }
}
