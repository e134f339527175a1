package com.zenlavex.homemate.core.load.loadserver;

import java.util.List;

/**
 * Called when a full server load (cmd 147) has finished.
 */
public interface OnLoadServerListener {
    void onLoadServerFinish(List<String> ids, int result);
}
