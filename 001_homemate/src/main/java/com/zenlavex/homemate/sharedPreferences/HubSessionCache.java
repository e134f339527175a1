package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 * 主机的sessionId，存于SessionIdCache
 */
public class HubSessionCache {

    public static String getSessionId(Context context, String uid) {
        return SessionIdCache.getGatewaySessionId(context, uid);
    }
}
