package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tests on devices of the stand-in hub: the devices are seeded in the family the login loads. */
public abstract class HubDeviceTestBase extends JobTestBase {
    protected static final String HUB = "hub0000000000001";
    protected String userName;
    protected String familyId;

    /** A new account whose family holds the devices (id, type), logged in. */
    protected void loginWithDevices(Object... idsAndTypes) throws Exception {
        userName = newAccount();
        String userId = standIn().home.findAccount(userName).optString("userId");
        familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        for (int i = 0; i + 1 < idsAndTypes.length; i += 2) {
            String deviceId = (String) idsAndTypes[i];
            JSONObject device = new JSONObject();
            device.put("deviceId", deviceId);
            device.put("uid", HUB);
            device.put("deviceName", "Device " + deviceId);
            device.put("deviceType", idsAndTypes[i + 1]);
            device.put("extAddr", "ext" + deviceId);
            device.put("familyId", familyId);
            device.put("roomId", "");
            device.put("delFlag", 0);
            device.put("updateTimeSec", System.currentTimeMillis() / 1000);
            standIn().home.rows(familyId, "device").add(device);
            JSONObject status = new JSONObject();
            status.put("statusId", "st" + deviceId);
            status.put("deviceId", deviceId);
            status.put("uid", HUB);
            status.put("value1", 1);
            status.put("online", 1);
            status.put("delFlag", 0);
            status.put("updateTimeSec", System.currentTimeMillis() / 1000);
            standIn().home.rows(familyId, "deviceStatus").add(status);
        }
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
    }

    /** Idles the main looper until the condition holds. */
    protected static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The row the stand-in holds for the device in the given table. */
    protected JSONObject standInRow(String table, String deviceId) throws Exception {
        return standIn().home.find(familyId, table, "deviceId", deviceId);
    }
}
