// Stand-in for the maker's searchgateway library: one hub found by the LAN search (fields its callers read).
package com.zenlavex.searchgateway.bo;

public class GatewayInfo {
    public String uid;
    public String model;

    @Override
    public String toString() {
        return "GatewayInfo{uid=" + uid + ", model=" + model + "}";
    }
}
