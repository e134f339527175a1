package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Check hub firmware upgrades (one hub, and all hubs of a family). */
public class DeviceApiHubUpgradeTest extends JobTestBase {

    @Test
    public void upgradeStatusFollowsHubFirmware() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();
        HouseHandlers.addHub(standIn().home, familyId, "", "hub0000000000001");
        HouseHandlers.addHub(standIn().home, familyId, "", "hub0000000000003")[0]
                .put("softwareVersion", HouseHandlers.LATEST_HUB_VERSION);
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.checkHubUpgrade("hub0000000000001", into(result));
        List<HubUpgradeState> states = ((HubUpgradeEvent) await(result)).getHubUpgradeStates();
        assertEquals(0, result.get().getResult());
        assertEquals(1, states.size());
        assertEquals("hub0000000000001", states.get(0).uid);
        assertEquals(1, states.get(0).upgradeStatus);

        result.set(null);
        DeviceApi.checkFamilyHubUpgrade(familyId, into(result));
        states = ((HubUpgradeEvent) await(result)).getHubUpgradeStates();
        assertEquals(0, result.get().getResult());
        assertEquals(2, states.size());
        assertEquals(1, states.get(0).upgradeStatus);
        assertEquals("hub0000000000003", states.get(1).uid);
        assertEquals(0, states.get(1).upgradeStatus);

        // an unknown hub: the error and an empty list
        result.set(null);
        DeviceApi.checkHubUpgrade("hub0000000000009", into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
        assertTrue(((HubUpgradeEvent) result.get()).getHubUpgradeStates().isEmpty());
    }
}
