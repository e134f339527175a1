package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ByteUtil;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Air-conditioner panel: mode and temperature reach the panel packed as ByteUtil packs them. */
public class AcPanelApiTest extends HubDeviceTestBase {

    @Test
    public void panelSettingsArePackedAndReported() throws Exception {
        loginWithDevices("901", DeviceType.AC_PANEL, "902", DeviceType.AC);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AcPanelApi.acPanelSetModel(userName, HUB, DeviceDao.getInstance().getDevice("901"), 2, 0, 20, 1, 1,
                into(result));
        assertEquals(0, await(result).getResult());
        final int mode = ByteUtil.setModelToValue1(0, 2);
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("901").getValue1() == mode);
        assertEquals(mode, standInRow("deviceStatus", "901").getInt("value1"));

        result.set(null);
        AcPanelApi.acPanelSetTemperature(userName, HUB, DeviceDao.getInstance().getDevice("901"), 26, 2, 0, 0, 1,
                into(result));
        assertEquals(0, await(result).getResult());
        // type 36 sends the temperature minus 10 in the low five bits of value2
        awaitTrue(() -> (DeviceStatusDao.getInstance().selDeviceStatus("901").getValue2() & 0x1F) == 16);
        DeviceStatus status = DeviceStatusDao.getInstance().selDeviceStatus("901");
        assertEquals(2, status.getValue1());

        // a type 5 air conditioner is sent the power state it is switched to
        AcPanelApi.acPanelPowerOff(userName, HUB, DeviceDao.getInstance().getDevice("902"), true, 1, 20, 0, 0,
                into(new AtomicReference<>()));
        awaitTrue(() -> standInRow("deviceStatus", "902").optInt("value4") == 1);
        AcPanelApi.acPanelPowerOff(userName, HUB, DeviceDao.getInstance().getDevice("902"), false, 1, 20, 0, 0,
                into(new AtomicReference<>()));
        awaitTrue(() -> standInRow("deviceStatus", "902").optInt("value4") == 0);

        // no device: nothing is sent, the listener is not called
        result.set(null);
        AcPanelApi.acPanelPowerOff(userName, HUB, null, false, 0, 0, 0, 0, into(result));
        assertEquals(null, result.get());
    }
}
