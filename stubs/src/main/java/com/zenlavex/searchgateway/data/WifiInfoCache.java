// Stand-in for the maker's searchgateway library: Wi-Fi SSID the phone was on when a hub answered.
package com.zenlavex.searchgateway.data;

import android.content.Context;

public class WifiInfoCache {

    public static void saveGatewayWifiSSID(Context context, String uid, String ssid) {
        SearchCache.put(context, "ssid_" + uid, ssid);
    }
}
