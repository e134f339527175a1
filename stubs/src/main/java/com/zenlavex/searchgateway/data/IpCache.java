// Stand-in for the maker's searchgateway library: LAN IP of each hub, saved by the search.
package com.zenlavex.searchgateway.data;

import android.content.Context;

public class IpCache {

    public static String getGatewayIp(Context context, String uid) {
        return SearchCache.get(context, "ip_" + uid);
    }

    public static void saveGatewayIp(Context context, String uid, String ip) {
        SearchCache.put(context, "ip_" + uid, ip);
    }
}
