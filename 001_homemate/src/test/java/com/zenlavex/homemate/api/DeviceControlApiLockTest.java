package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Lock and unlock a lock device. */
public class DeviceControlApiLockTest extends HubDeviceTestBase {

    @Test
    public void lockAndUnlockChangeTheLockState() throws Exception {
        loginWithDevices("501", DeviceType.LOCK);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.unlock(userName, HUB, 501, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("501").getValue1() == 0);
        assertEquals(0, standInRow("deviceStatus", "501").getInt("value1"));

        result.set(null);
        DeviceControlApi.lock(userName, HUB, 501, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("501").getValue1() == 1);

        result.set(null);
        DeviceControlApi.unlock(userName, HUB, 599, into(result));
        assertEquals(26, await(result).getResult());
    }
}
