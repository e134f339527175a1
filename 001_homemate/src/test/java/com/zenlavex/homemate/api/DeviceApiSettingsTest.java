package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Device behaviour settings: delays, frequently-used mode, clock, light/sensor parameters. */
public class DeviceApiSettingsTest extends HubJobTestBase {

    @Override
    protected void seed(JSONObject[] devices) throws Exception {
        JSONObject mode = new JSONObject();
        mode.put("frequentlyModeId", "fm-1");
        mode.put("deviceId", devices[0].getString("deviceId"));
        mode.put("name", "Reading");
        mode.put("command", "on");
        mode.put("delFlag", 0);
        standIn().home.rows(familyId, "frequentlyMode").add(mode);
    }

    private String setting(String deviceId, String paramId) {
        return DeviceSettingDao.getInstance().getDeviceSetting(deviceId, paramId).getParamValue();
    }

    @Test
    public void settingsReachHubAndLocalTables() throws Exception {
        String deviceId = loginWithHub("Lamp")[0].getString("deviceId");
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.lightLevelDelay(familyId, deviceId, 30, true, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("30", setting(deviceId, "level_delay_time"));
        assertEquals("true", setting(deviceId, "level_delay_enable"));

        result.set(null);
        DeviceApi.lightOffDelay(familyId, deviceId, 20, false, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("20", setting(deviceId, "off_delay_time"));

        // the API's startTime/endTime/cmd/mode fill the mode's id, name, order and value1
        result.set(null);
        DeviceApi.setFrequentlyMode(familyId, deviceId, "fm-1", "Movie", "off", 7, 0, 0, 0, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Movie", new FrequentlyModeDao().getFrequentlyMode("fm-1").getName());
        assertEquals(7, new FrequentlyModeDao().getFrequentlyMode("fm-1").getValue1());

        result.set(null);
        DeviceApi.clockSync(familyId, HUB, deviceId, 1, 1700000000, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1700000000L, standIn().home.find(familyId, "device", "deviceId", deviceId).getLong("clockTime"));

        result.set(null);
        GroupApi.setDeviceAutoOnOff(HUB, familyId, deviceId, true, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("true", setting(deviceId, "auto_on_off"));

        result.set(null);
        GroupApi.setDeviceBindGroupNo(HUB, familyId, "group-3", deviceId, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("group-3", setting(deviceId, "bind_group_no"));

        // a device the hub does not hold: refused, nothing stored
        result.set(null);
        DeviceApi.lightLevelDelay(familyId, "noSuchDevice", 10, true, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
        assertNull(DeviceSettingDao.getInstance().getDeviceSetting("noSuchDevice", "level_delay_time"));
    }
}
