package com.zenlavex.homemate.core;

import android.content.Context;

/**
 * Timeouts for connects and HTTP requests, lengthened on slow network types.
 */
public class NetTimeoutConfig {

    /**
     * @param defaultTimeout timeout in ms on a fast network
     * @return the connect timeout in ms for the current network type
     */
    public static long getConnectTimeout(Context context, int defaultTimeout) {
        return NetPortHelper.offsetByNetType(context, defaultTimeout);
    }

    /**
     * @param defaultTimeout timeout in ms on a fast network
     * @return the request timeout in ms for the current network type
     */
    public static int getTimeout(Context context, int defaultTimeout) {
        return NetPortHelper.offsetByNetType(context, defaultTimeout);
    }
}
