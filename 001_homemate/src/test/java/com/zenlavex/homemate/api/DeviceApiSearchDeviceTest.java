package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Let a hub accept new sub-devices and be told of them. */
public class DeviceApiSearchDeviceTest extends HubJobTestBase {

    @Test
    public void newDeviceJoinsWhileHubAccepts() throws Exception {
        loginWithHub();
        final AtomicReference<Device> joined = new AtomicReference<>();
        final List<String> announced = new ArrayList<>();
        DeviceApi.newDeviceReport(true, new OnNewDeviceListener() {
            @Override
            public void onNewDevice(Device device) {
                joined.set(device);
                announced.add(device.getDeviceId());
            }

            @Override
            public void onNewCamera(CameraInfo cameraInfo) {
            }
        });
        JSONObject sensor = DeviceHandlers.newDevice("", "Door sensor", 46, "00124B0001A2B3C4", 1);
        DeviceHandlers.waitToJoin(HUB, sensor);
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.searchDevice(familyId, HUB, true, into(result));
        assertEquals(0, await(result).getResult());
        Device device = await(joined);
        assertEquals(sensor.getString("deviceId"), device.getDeviceId());
        assertEquals(HUB, device.getUid());
        assertEquals("Door sensor", DeviceDao.getInstance().getDevice(device.getDeviceId()).getDeviceName());
        assertNotNull(standIn().home.find(familyId, "device", "deviceId", device.getDeviceId()));

        // a report whose last entry lacks a deviceId announces the entry before it
        joined.set(null);
        JSONObject plug = DeviceHandlers.newDevice(HUB, "Plug", 1, "00124B0001A2B3C5", 1);
        standIn().server.push(new JSONObject().put("cmd", 37).put("serial", 7001).put("status", 0).put("uid", HUB)
                .put("device", new JSONArray().put(plug).put(new JSONObject().put("deviceName", "No id"))));
        assertEquals(plug.getString("deviceId"), await(joined).getDeviceId());

        // the plug reported again is not announced again; the next new device is
        joined.set(null);
        standIn().server.push(new JSONObject().put("cmd", 37).put("serial", 7002).put("status", 0).put("uid", HUB)
                .put("device", new JSONArray().put(plug)));
        JSONObject lamp = DeviceHandlers.newDevice(HUB, "Lamp", 1, "00124B0001A2B3C6", 1);
        standIn().server.push(new JSONObject().put("cmd", 37).put("serial", 7003).put("status", 0).put("uid", HUB)
                .put("device", new JSONArray().put(lamp)));
        assertEquals(lamp.getString("deviceId"), await(joined).getDeviceId());
        assertEquals(Arrays.asList(device.getDeviceId(), plug.getString("deviceId"), lamp.getString("deviceId")), announced);

        result.set(null);
        DeviceApi.searchDevice(familyId, HUB, false, into(result));
        assertEquals(0, await(result).getResult());

        // a family the server does not know is refused
        result.set(null);
        DeviceApi.searchDevice("noSuchFamily", HUB, true, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
    }
}
