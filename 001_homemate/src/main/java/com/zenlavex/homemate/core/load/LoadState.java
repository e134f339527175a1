package com.zenlavex.homemate.core.load;

/**
 * Load state of one table.
 */
public enum LoadState {
    IDLE,
    LOADING,
    DONE
}
