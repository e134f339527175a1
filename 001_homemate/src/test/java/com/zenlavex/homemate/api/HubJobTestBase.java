package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceHandlers;
import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;

/** Tests on a hub: the server already holds a hub (and devices) in the new account's family. */
public abstract class HubJobTestBase extends JobTestBase {
    protected static final String HUB = "hub0000000000001";
    protected String familyId;
    protected String userId;

    /** Logs a new account in whose family holds the hub and one lamp per name (loaded by login). */
    protected JSONObject[] loginWithHub(String... deviceNames) throws Exception {
        String userName = newAccount();
        userId = standIn().home.findAccount(userName).getString("userId");
        familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        HouseHandlers.addHub(standIn().home, familyId, userId, HUB);
        JSONObject[] devices = new JSONObject[deviceNames.length];
        for (int i = 0; i < deviceNames.length; i++) {
            devices[i] = DeviceHandlers.addDevice(standIn().home, familyId, HUB, deviceNames[i], 1);
        }
        seed(devices);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        return devices;
    }

    /** More of what the server holds before login; none by default. */
    protected void seed(JSONObject[] devices) throws Exception {
    }
}
