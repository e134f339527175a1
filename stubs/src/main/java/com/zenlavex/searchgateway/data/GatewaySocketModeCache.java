// Stand-in for the maker's searchgateway library: key scheme of the per-hub socket mode (subclassed by SocketModeCache).
package com.zenlavex.searchgateway.data;

public class GatewaySocketModeCache {

    public GatewaySocketModeCache() {
    }

    protected static String getKey(String gatewayUid) {
        return "socketMode_" + gatewayUid;
    }
}
