package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Mode timer groups: create, modify, pause, delete on the server; the local tables follow. */
public class TimerApiTimingGroupTest extends HubDeviceTestBase {

    @Test
    public void timerGroupLifecycleOnTheServer() throws Exception {
        loginWithDevices("301", DeviceType.LAMP);

        TimingGroup group = new TimingGroup();
        group.setUid(HUB);
        group.setDeviceId("301");
        group.setName("Workdays");
        Timing on = new Timing();
        on.setCommand("on");
        on.setHour(7);
        Timing off = new Timing();
        off.setCommand("off");
        off.setHour(22);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        TimerApi.createModelTimingTask(group, Arrays.asList(on, off), into(result));
        assertEquals(0, await(result).getResult());
        String groupId = ((AddModifyTimingGroupEvent) result.get()).getTimingGroup().getTimingGroupId();
        assertEquals("Workdays", standIn().home.find(familyId, "timingGroup", "timingGroupId", groupId).getString("name"));
        assertEquals("Workdays", new TimingGroupDao().selTimingGroup(groupId).getName());
        List<Timing> timings = new TimingDao().selTimingsByTimingGroupId(HUB, groupId);
        assertEquals(2, timings.size());
        assertEquals(22, timings.get(1).getHour());

        TimingGroup changed = new TimingGroupDao().selTimingGroup(groupId);
        changed.setName("Weekend");
        timings.get(0).setHour(9);
        result.set(null);
        TimerApi.modifyModelTimingTask(changed, timings, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Weekend", new TimingGroupDao().selTimingGroup(groupId).getName());
        assertEquals(9, new TimingDao().selTimingsByTimingGroupId(HUB, groupId).get(0).getHour());

        result.set(null);
        TimerApi.activateModelTimingTask(groupId, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, standIn().home.find(familyId, "timingGroup", "timingGroupId", groupId).getInt("isPause"));
        assertEquals(1, new TimingGroupDao().selTimingGroup(groupId).getIsPause());
        new TimingGroupDao().delTimingGroup(groupId);
        result.set(null);
        TimerApi.activateModelTimingTask(groupId, 0, into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        TimerApi.deleteModelTimingTask(groupId, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(standIn().home.find(familyId, "timingGroup", "timingGroupId", groupId));
        assertNull(new TimingGroupDao().selTimingGroup(groupId));
        assertTrue(new TimingDao().selTimingsByTimingGroupId(HUB, groupId).isEmpty());

        // a group the server does not have is refused
        result.set(null);
        TimerApi.deleteModelTimingTask(groupId, into(result));
        assertEquals(26, await(result).getResult());
    }
}
