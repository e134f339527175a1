package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delete a device, a Wi-Fi device or a gateway. */
public class DeviceApiDeleteDeviceTest extends HubJobTestBase {

    @Test
    public void deletedDevicesLeaveServerAndLocalTables() throws Exception {
        JSONObject[] devices = loginWithHub("Lamp", "Stale lamp");
        String deviceId = devices[0].getString("deviceId");
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.deleteDevice(familyId, HUB, deviceId, devices[0].getString("extAddr"), 1, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(DeviceDao.getInstance().getDevice(deviceId));
        assertNull(standIn().home.find(familyId, "device", "deviceId", deviceId));

        // a device the server no longer holds: 26, and the local row is cleaned all the same
        String staleId = devices[1].getString("deviceId");
        standIn().home.remove(familyId, "device", "deviceId", staleId);
        result.set(null);
        DeviceApi.deleteDevice(familyId, HUB, staleId, devices[1].getString("extAddr"), 1, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
        assertNull(DeviceDao.getInstance().getDevice(staleId));

        // the hub itself (a gateway): its device rows go with it
        result.set(null);
        DeviceApi.deleteDevice(familyId, HUB, into(result));
        assertEquals(0, await(result).getResult());
        assertTrue(DeviceDao.getInstance().getAllDevices(HUB).isEmpty());
        assertNull(standIn().home.find(familyId, "gateway", "uid", HUB));
    }
}
