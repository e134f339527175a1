package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;

/** Rename the home stored on a hub. */
public class DeviceApiHomeNameTest extends JobTestBase {
    private static final String HUB = "hub0000000000001";

    @Test
    public void homeNameReachesHubAndLocalGateway() throws Exception {
        // the server already holds the hub bound to the family; login loads it
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        HouseHandlers.addHub(standIn().home, familyId, userId, HUB);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(familyId, FamilyManager.getCurrentFamilyId());
        assertEquals("", GatewayDao.getInstance().selGatewayByUid(HUB).getHomeName());

        result.set(null);
        DeviceApi.modifyHomeName(familyId, HUB, "Cottage", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Cottage", standIn().home.find(familyId, "gateway", "uid", HUB).getString("homeName"));
        assertEquals("Cottage", GatewayDao.getInstance().selGatewayByUid(HUB).getHomeName());

        // a hub the family does not hold is refused
        result.set(null);
        DeviceApi.modifyHomeName(familyId, "hub0000000000009", "Nowhere", into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
    }
}
