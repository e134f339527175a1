/*
 * Pairs a uid with its upgradeStatus in public fields; HubUpgradeEvent carries a list of these.
 */
package com.zenlavex.homemate.event.gateway;

import java.io.Serializable;

public class HubUpgradeState implements Serializable {
    public String uid;
    public int upgradeStatus;

    @Override
    public String toString() {
        return "HubUpgradeState{" +
                "uid='" + uid + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                '}';
    }
}
