package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Device timers: create, modify, pause, delete; the hub and the local table follow. */
public class TimerApiTimingTest extends HubDeviceTestBase {

    @Test
    public void timerLifecycleOnTheHub() throws Exception {
        loginWithDevices("201", DeviceType.LAMP);

        Timing timing = new Timing();
        timing.setUid(HUB);
        timing.setDeviceId("201");
        timing.setCommand("on");
        timing.setValue1(1);
        timing.setHour(7);
        timing.setMinute(30);
        timing.setWeek(0x7F);
        final AtomicReference<Timing> added = new AtomicReference<>();
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        TimerApi.createTimingTask(familyId, HUB, timing, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object data) {
                result.set(event);
                added.set((Timing) data);
            }
        });
        assertEquals(0, await(result).getResult());
        String timingId = added.get().getTimingId();
        assertEquals(7, standIn().home.find(familyId, "timing", "timingId", timingId).getInt("hour"));
        assertEquals(30, new TimingDao().selTiming(HUB, timingId).getMinute());

        Timing modified = new TimingDao().selTiming(HUB, timingId);
        modified.setHour(8);
        result.set(null);
        TimerApi.modifyTimingTask(familyId, HUB, modified, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(8, standIn().home.find(familyId, "timing", "timingId", timingId).getInt("hour"));
        assertEquals(8, new TimingDao().selTiming(HUB, timingId).getHour());
        assertEquals(1, standIn().home.find(familyId, "timing", "timingId", timingId).getInt("isPause"));
        assertEquals(1, new TimingDao().selTiming(HUB, timingId).getIsPause());

        // switched off: the flag reaches the hub and the local row
        result.set(null);
        TimerApi.activateTimingTask(HUB, familyId, 0, timingId, 0, into(result));
        assertEquals(58, await(result).getCmd());
        assertEquals(0, result.get().getResult());
        assertEquals(0, standIn().home.find(familyId, "timing", "timingId", timingId).getInt("isPause"));
        assertEquals(0, new TimingDao().selTiming(HUB, timingId).getIsPause());

        result.set(null);
        TimerApi.deleteTimingTask(familyId, HUB, modified, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(standIn().home.find(familyId, "timing", "timingId", timingId));
        assertNull(new TimingDao().selTiming(HUB, timingId));

        // a timer the hub does not have is refused
        result.set(null);
        TimerApi.activateTimingTask(HUB, familyId, 0, timingId, 0, into(result));
        assertEquals(26, await(result).getResult());
    }
}
