package com.zenlavex.homemate.core;

import android.net.Uri;
import android.text.TextUtils;

import com.zenlavex.homemate.data.HostManager;

/**
 * URL of the server address lookup. It answers {"errorCode":0,"ip":"&lt;host&gt;"}. The lookup runs
 * on the host from HostManager's setting (else the last known server host, else the DNS name
 * DnsResolver falls back to), on the port of the setting {@link #PORT_SETTING} (default 80).
 */
public class ServerUrlBuilder {

    public static final String PORT_SETTING = "homemate.lookup.port";
    private static final String DEFAULT_HOST = "app-server.example";

    public static String build(String source, int idc, String country, String state, String city, String userName) {
        String host = HostManager.getCurrentServerHost();
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_HOST;
        }
        String port = System.getProperty(PORT_SETTING, "80");
        return "http://" + host + ":" + port + "/getServerHost?source=" + value(source) + "&idc=" + idc
                + "&country=" + value(country) + "&state=" + value(state) + "&city=" + value(city)
                + "&userName=" + value(userName);
    }

    private static String value(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
