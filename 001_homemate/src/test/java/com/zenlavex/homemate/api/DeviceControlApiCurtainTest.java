package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Curtains: to a percentage, stop, close; a curtain the hub doesn't have is refused. */
public class DeviceControlApiCurtainTest extends HubDeviceTestBase {

    @Test
    public void curtainMovesAndReportsItsPosition() throws Exception {
        loginWithDevices("401", DeviceType.CURTAIN);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.percentageCurtain(userName, HUB, 40, 401, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("401").getValue1() == 40);
        assertEquals(40, standInRow("deviceStatus", "401").getInt("value1"));

        result.set(null);
        DeviceControlApi.curtainStop(userName, HUB, 401, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(40, standInRow("deviceStatus", "401").getInt("value1"));

        result.set(null);
        DeviceControlApi.curtainClose(userName, HUB, 401, 0, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("401").getValue1() == 0);

        result.set(null);
        DeviceControlApi.percentageCurtainOpen(userName, HUB, 499, into(result));
        assertEquals(26, await(result).getResult());
    }
}
