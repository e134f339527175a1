package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CO and formaldehyde detector settings: alarm level, light, mute and clearing alarms. */
public class CoFormalinApiDetectorTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();

    private BaseResultListener.DataListener listener() {
        result.set(null);
        return new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object data) {
                result.set(event);
            }
        };
    }

    @Test
    public void detectorSettingsReachTheHub() throws Exception {
        loginWithDevices("601", DeviceType.CO_SENSOR, "602", DeviceType.FORMALIN_DETECTOR);
        CoFormalinApi api = new CoFormalinApi();

        // the request slots: hub uid, extAddr, deviceId, value, upLink
        api.setArmLevel(HUB, "ext601", "601", 3, 0, listener());
        assertEquals(149, await(result).getCmd());
        assertEquals(0, result.get().getResult());
        assertEquals(3, standInRow("deviceSetting", "601").getInt("alarmLevel"));

        api.setAlarmMute(HUB, "ext602", "602", 1, 0, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(1, standInRow("deviceSetting", "602").getInt("muteStatus"));

        api.setLight(HUB, "user", "602", 80, 200, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(80, standInRow("deviceSetting", "602").getInt("lightnessPercent"));

        JSONObject status = standInRow("deviceStatus", "601");
        status.put("alarmType", 0);
        api.clearArm(HUB, "gateway", 1, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(1, standInRow("deviceStatus", "601").getInt("alarmType"));

        // a detector the hub does not have
        api.setArmLevel(HUB, "ext609", "609", 2, 0, listener());
        assertEquals(26, await(result).getResult());

        // without a network the mute set fails, and the caller gets a mute event that says so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        api.setAlarmMute(HUB, "ext602", "602", 0, 0, listener());
        assertEquals(ErrorCode.NET_DISCONNECT, await(result).getResult());
        assertTrue(result.get() instanceof AlarmMuteSetEvent);
    }
}
