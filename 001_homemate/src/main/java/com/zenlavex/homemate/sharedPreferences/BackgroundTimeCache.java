/*
 * Records and reads one timestamp, in whole seconds since the epoch, in its own preferences file.
 * Saving and reading lock the same interned string, so they run one at a time.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.common.lib.log.MyLogger;

public class BackgroundTimeCache {

    private static final String TAG = BackgroundTimeCache.class.getSimpleName();

    /**
     * Save start background time.
     *
     * @param context the context
     */
    public static void saveBackgroundTime(Context context) {
        MyLogger.commLog().d("saveStartBackgroundTime()");
        if (context == null) {
            return;
        }
        // The lock is an interned string literal, so any code in the process that synchronizes on
        // "HomeMateBackgroundTime" shares this monitor.
        synchronized ("HomeMateBackgroundTime") {
            SharedPreferences preferences = context.
                    getSharedPreferences("HomeMateBackgroundTime_KEY", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            // The value is stored in seconds, not milliseconds: 12345678 ms is saved as 12345.
            editor.putLong("HomeMateBackgroundTime", System.currentTimeMillis() / 1000);
            editor.commit();
        }
    }

    /**
     * Gets start background time.
     *
     * @param context the context
     * @return the start background time
     */
    public static long getBackgroundTime(Context context) {
        // With no context or no saved value, the current time is returned, so any elapsed time a
        // caller works out from it comes to zero.
        if (context == null) {
            return System.currentTimeMillis() / 1000;
        } else {
            synchronized ("HomeMateBackgroundTime") {
                SharedPreferences preferences = context.
                        getSharedPreferences("HomeMateBackgroundTime_KEY", Context.MODE_PRIVATE);
                return preferences.getLong("HomeMateBackgroundTime", (System.currentTimeMillis() / 1000));
            }
        }
    }

}
