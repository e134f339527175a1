package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** IR, RF and Allone control; a repeat within 1 s is refused with 368 and not sent. */
public class DeviceControlApiRemoteTest extends HubDeviceTestBase {

    @Test
    public void remoteControlAndFastRepeats() throws Exception {
        loginWithDevices("701", 65);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.irControl(userName, HUB, "power", into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        DeviceControlApi.controlRfDevice(userName, HUB, "701", "on", 0, 0, 1, 2, 0, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("701").getValue1() == 0);

        // at once again: refused before sending
        standInRow("deviceStatus", "701").put("value1", 1);
        result.set(null);
        DeviceControlApi.controlRfDevice(userName, HUB, "701", "on", 0, 0, 1, 2, 0, into(result));
        assertEquals(368, result.get().getResult());
        result.set(null);
        DeviceControlApi.allOneControl(userName, HUB, 38000, 2, "0102", false, into(result));
        assertEquals(368, result.get().getResult());
        assertEquals(1, standInRow("deviceStatus", "701").getInt("value1"));

        // the bypass flag sends it anyway
        result.set(null);
        DeviceControlApi.allOneControl(userName, HUB, 38000, 2, "0102", true, into(result));
        assertEquals(0, await(result).getResult());
    }
}
