package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Device state reports: the hub's property report after a control, and a deleted-device push. */
public class DeviceApiReportTest extends HubDeviceTestBase {

    @Test
    public void reportsReachTheListenersAndTheDb() throws Exception {
        loginWithDevices("301", DeviceType.OUTLET, "302", DeviceType.OUTLET);
        final AtomicReference<DeviceStatus> reported = new AtomicReference<>();
        DeviceApi.devicePropertyReport(new OnNewPropertyReportListener() {
            @Override
            public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
                if ("301".equals(device.getDeviceId())) {
                    reported.set(deviceStatus);
                }
            }
        }, true);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.deviceOpen(userName, HUB, 301, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(0, await(reported).getValue1());
        assertEquals(0, DeviceStatusDao.getInstance().selDeviceStatus("301").getValue1());

        final AtomicReference<String> deleted = new AtomicReference<>();
        DeviceApi.deviceDeletedReport(new OnDeviceDeletedListener() {
            @Override
            public void onDeviceDeleted(String uid, String deviceId) {
                deleted.set(uid + "/" + deviceId);
            }
        });
        assertNotNull(DeviceDao.getInstance().getDevice("302"));
        // the device is removed on the server's side, which pushes the deletion
        standIn().home.remove(familyId, "device", "deviceId", "302");
        JSONObject push = new JSONObject();
        push.put("cmd", 162);
        push.put("serial", 77);
        push.put("status", 0);
        push.put("uid", HUB);
        push.put("deviceId", "302");
        standIn().server.push(push);
        assertEquals(HUB + "/302", await(deleted));
        assertNull(DeviceDao.getInstance().getDevice("302"));
    }
}
