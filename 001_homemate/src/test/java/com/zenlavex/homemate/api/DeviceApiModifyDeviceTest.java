package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Edit device properties. */
public class DeviceApiModifyDeviceTest extends HubJobTestBase {

    @Test
    public void renameReachesHubAndLocalDevice() throws Exception {
        JSONObject[] devices = loginWithHub("Lamp", "Old lamp");
        String deviceId = devices[0].getString("deviceId");
        String extAddr = devices[0].getString("extAddr");
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.modifyDevice(familyId, HUB, extAddr, "Reading lamp", 1, null, null, deviceId, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Reading lamp", DeviceDao.getInstance().getDevice(deviceId).getDeviceName());
        assertEquals("Reading lamp", standIn().home.find(familyId, "device", "deviceId", deviceId).getString("deviceName"));

        // a device the server no longer holds is refused and dropped locally
        String goneId = devices[1].getString("deviceId");
        standIn().home.remove(familyId, "device", "deviceId", goneId);
        result.set(null);
        DeviceApi.modifyDevice(familyId, HUB, devices[1].getString("extAddr"), "Gone", 1, null, null, goneId, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
        assertNull(DeviceDao.getInstance().getDevice(goneId));
    }
}
