package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Switch and light control: on, off, toggle, colour light; an unknown device is refused. */
public class DeviceControlApiSwitchTest extends HubDeviceTestBase {

    @Test
    public void controlReachesTheHubAndTheStateComesBack() throws Exception {
        loginWithDevices("101", DeviceType.LAMP, "102", DeviceType.LAMP);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.deviceOpen(userName, HUB, 101, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(0, standInRow("deviceStatus", "101").getInt("value1"));
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("101").getValue1() == 0);

        result.set(null);
        DeviceControlApi.toggle(userName, HUB, 101, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("101").getValue1() == 1);

        result.set(null);
        DeviceControlApi.rgbLight(userName, HUB, 102, 200, 300, true, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("102").getValue4() == 300);
        assertEquals(200, DeviceStatusDao.getInstance().selDeviceStatus("102").getValue2());

        // a device the hub no longer has: 26, and the local record goes, with both its linkages
        for (String id : new String[]{"linkage1", "linkage2"}) {
            Linkage linkage = new Linkage();
            linkage.setLinkageId(id);
            new LinkageDao().insertData(linkage);
            LinkageCondition condition = new LinkageCondition();
            condition.setLinkageConditionId(id);
            condition.setLinkageId(id);
            condition.setDeviceId("102");
            LinkageConditionDao.getInstance().insertData(condition);
        }
        standIn().home.remove(familyId, "device", "deviceId", "102");
        result.set(null);
        DeviceControlApi.deviceClose(userName, HUB, 102, into(result));
        assertEquals(26, await(result).getResult());
        assertNull(DeviceDao.getInstance().getDevice("102"));
        assertFalse(new LinkageDao().hasLinkageByDeviceId("102"));
    }
}
