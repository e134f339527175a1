package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Countdowns: create, modify, pause, delete on the hub; the local table follows. */
public class CountDownApiCountdownTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();
    private final AtomicReference<Object> data = new AtomicReference<>();

    private BaseResultListener.DataListener listener() {
        result.set(null);
        data.set(null);
        return new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object value) {
                data.set(value);
                result.set(event);
            }
        };
    }

    @Test
    public void countdownLifecycleOnTheHub() throws Exception {
        loginWithDevices("401", DeviceType.LAMP);

        Countdown countdown = new Countdown();
        countdown.setUid(HUB);
        countdown.setDeviceId("401");
        countdown.setOrder("off");
        countdown.setName("Sleep");
        countdown.setTime(600);
        CountDownApi.createCountDown(familyId, countdown, listener());
        assertEquals(0, await(result).getResult());
        String countdownId = ((Countdown) data.get()).getCountdownId();
        assertEquals("off", standIn().home.find(familyId, "countdown", "countdownId", countdownId).getString("order"));
        assertEquals(600, new CountdownDao().selCountdown(HUB, countdownId).getTime());

        Countdown changed = new CountdownDao().selCountdown(HUB, countdownId);
        changed.setTime(1200);
        CountDownApi.modifyCountDown(familyId, changed, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(1200, standIn().home.find(familyId, "countdown", "countdownId", countdownId).getInt("time"));
        assertEquals(1200, new CountdownDao().selCountdown(HUB, countdownId).getTime());

        // the uid of the hub, the family, the countdown
        CountDownApi.activateCountDownTask(HUB, familyId, countdownId, 1, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(1, standIn().home.find(familyId, "countdown", "countdownId", countdownId).getInt("isPause"));
        assertEquals(1, new CountdownDao().selCountdown(HUB, countdownId).getIsPause());

        CountDownApi.deleteCountDown(HUB, familyId, countdownId, listener());
        assertEquals(0, await(result).getResult());
        assertNull(standIn().home.find(familyId, "countdown", "countdownId", countdownId));
        assertNull(new CountdownDao().selCountdown(countdownId));

        // a countdown the hub does not have is refused
        CountDownApi.modifyCountDown(familyId, changed, listener());
        assertEquals(26, await(result).getResult());
    }
}
