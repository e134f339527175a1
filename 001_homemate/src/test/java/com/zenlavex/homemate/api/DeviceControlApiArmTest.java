package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.NewSecurityEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Security: arm and disarm a zone through the hub, and the family's security request. */
public class DeviceControlApiArmTest extends HubDeviceTestBase {

    @Test
    public void armDisarmAndSecurityRequest() throws Exception {
        loginWithDevices("601", 26);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.disarm(userName, HUB, 601, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("601").getAlarmType() == 1);

        result.set(null);
        DeviceControlApi.arm(userName, HUB, 601, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("601").getAlarmType() == 0);

        result.set(null);
        DeviceApi.securityRequest(familyId, HUB, 1, 0, 2, into(result));
        NewSecurityEvent security = (NewSecurityEvent) await(result);
        assertEquals(0, security.getResult());
        assertEquals(1, security.getHubCount());
        assertEquals(2, standIn().home.find(familyId, "security", "familyId", familyId).getInt("securityMode"));

        result.set(null);
        DeviceApi.securityRequest("noSuchFamily", HUB, 1, 0, 2, into(result));
        assertEquals(26, await(result).getResult());
    }
}
