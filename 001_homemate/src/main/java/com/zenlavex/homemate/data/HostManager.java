package com.zenlavex.homemate.data;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.ServerHostCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * The cloud server's host. A host given by the setting {@link #HOST_SETTING} (a system property,
 * e.g. {@code -Dhomemate.server.host=127.0.0.1}) wins over every host the SDK learned; otherwise
 * the host saved per user (ServerHostCache) and the last current host are used.
 */
public class HostManager {

    public static final String HOST_SETTING = "homemate.server.host";
    private static final String CURRENT_HOST_KEY = "currentServerHost";

    private static volatile String sCurrentServerHost;

    private static String getSettingHost() {
        String host = System.getProperty(HOST_SETTING);
        return host == null || host.trim().length() == 0 ? null : host.trim();
    }

    /**
     * @return the host of the server for this user, null when none is known
     */
    public static String getHost(Context context, String userName) {
        String host = getSettingHost();
        if (host != null) {
            return host;
        }
        return ServerHostCache.getServerHost(context, userName);
    }

    public static void saveHost(Context context, String userName, String host) {
        ServerHostCache.saveServerHost(context, userName, host);
    }

    /**
     * @return the host the server socket connects to, null when none is known
     */
    public static String getCurrentServerHost() {
        String host = getSettingHost();
        if (host != null) {
            return host;
        }
        if (StringUtil.isEmpty(sCurrentServerHost)) {
            sCurrentServerHost = ServerHostCache.getServerHost(ViHomeApplication.getAppContext(), CURRENT_HOST_KEY);
        }
        return sCurrentServerHost;
    }

    public static void saveCurrentServerHost(String host) {
        if (StringUtil.isEmpty(host)) {
            return;
        }
        sCurrentServerHost = host;
        ServerHostCache.saveServerHost(ViHomeApplication.getAppContext(), CURRENT_HOST_KEY, host);
    }
}
