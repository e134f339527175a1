// Stand-in for the maker's searchgateway library: the preferences file its caches share.
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;

final class SearchCache {
    static final String FILE = "searchgateway_cache";

    private SearchCache() {
    }

    static String get(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    static void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }
}
