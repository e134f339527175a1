package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;
import standin.HubSearch;
import standin.StandInHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Bind a hub to a family, and check the bind status of the hubs on the LAN. */
public class DeviceApiBindHubTest extends JobTestBase {
    private static final String HUB = "hub0000000000001";

    @Test
    public void bindHubStoresItAndBindStatusTellsTheFamily() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.bindHub(familyId, HUB, into(result));
        assertEquals(0, await(result).getResult());
        assertNotNull(GatewayDao.getInstance().selGatewayByUid(HUB));
        assertEquals(familyId, UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, HUB).getFamilyId());
        assertEquals(familyId, HouseHandlers.familyOfHub(standIn().home, HUB));
        assertEquals(1, DeviceDao.getInstance().getAllDevices(HUB).size());

        // no hub answers on the LAN
        System.setProperty("searchgateway.host", "127.0.0.1");
        System.setProperty("searchgateway.port", String.valueOf(HubSearch.PORT));
        result.set(null);
        DeviceApi.checkHubBindStatus(familyId, into(result));
        assertEquals(ErrorCode.HUBS_NOT_FOUND, await(result).getResult());

        HubSearch hubSearch = new HubSearch(HubSearch.PORT, HUB, "hub");
        hubSearch.useInSearch();
        result.set(null);
        DeviceApi.checkHubBindStatus(familyId, into(result));
        assertEquals(0, await(result).getResult());
        JSONObject status = result.get().getPayloadJson().getJSONArray("bindList").getJSONObject(0);
        assertEquals(HUB, status.getString("uid"));
        assertEquals(familyId, status.getString("familyId"));
        hubSearch.close();

        // a hub bound to another family is refused
        String other = standIn().home.addFamily(StandInHome.newId(), "Other").getString("familyId");
        HouseHandlers.addHub(standIn().home, other, "someone", "hub0000000000002");
        result.set(null);
        DeviceApi.bindHub(familyId, "hub0000000000002", into(result));
        assertEquals(ErrorCode.DEVICE_HAS_BIND, await(result).getResult());

        try {
            DeviceApi.bindHub(familyId, "", into(result));
            fail("an empty uid must throw");
        } catch (NullPointerException expected) {
        }
    }
}
