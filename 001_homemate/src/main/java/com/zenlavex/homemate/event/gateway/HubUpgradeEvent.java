/*
 * Reports hub upgrade status as a single upgradeStatus, with an optional list of per-hub
 * HubUpgradeState entries that is set after construction. The first constructor passes uid, msgId
 * and result to BaseEvent and then fixes cmd to Cmd.CHECK_HUB_UPGRADE. The second accepts any cmd.
 */
package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;

import java.io.Serializable;
import java.util.List;

public class HubUpgradeEvent extends BaseEvent implements Serializable {

	private int upgradeStatus;

    private List<HubUpgradeState> hubUpgradeStates;

    public HubUpgradeEvent(String uid, long msgId, int result,
                           int upgradeStatus) {
        super(uid, msgId, result);
        setCmd(Cmd.CHECK_HUB_UPGRADE);
        this.upgradeStatus = upgradeStatus;
    }

    public HubUpgradeEvent(String uid, int cmd, int upgradeStatus) {
        // Fixes msgId at -1L and result at 0, so events built this way carry only uid, cmd and
        // status.
        super(uid, -1L, 0);
        setCmd(cmd);
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }


    public List<HubUpgradeState> getHubUpgradeStates() {
        return hubUpgradeStates;
    }

    public void setHubUpgradeStates(List<HubUpgradeState> hubUpgradeStates) {
        this.hubUpgradeStates = hubUpgradeStates;
    }

    @Override
    public String toString() {
        return "HubUpgradeEvent{" +
                "hubUpgradeStates=" + hubUpgradeStates +
                ",upgradeStatus=" + upgradeStatus +
                "} " + super.toString();
    }
}
