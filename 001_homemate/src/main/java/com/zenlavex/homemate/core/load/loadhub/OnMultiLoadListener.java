package com.zenlavex.homemate.core.load.loadhub;

import java.util.List;

/**
 * Called when all tables of one hub have been loaded.
 */
public interface OnMultiLoadListener {
    void onMultiLoadFinish(String uid, int result, List<String> tableNames);
}
