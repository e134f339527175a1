package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Distribution box: its data, its controllers, switching and ordering them. */
public class DistributionBoxApiTest extends HubDeviceTestBase {

    @Test
    public void boxDataAndControllers() throws Exception {
        loginWithDevices("1202", 2, "1203", 2);
        JSONObject box = new JSONObject().put("uid", HUB).put("deviceId", "1201").put("power", 1500)
                .put("mainsVoltage", 230);
        standIn().home.rows(familyId, "distributionBox").add(box);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceApi.queryDistributionBoxData(familyId, HUB, 1, into(result));
        assertEquals(1500, ((DistributionBoxDataQueryEvent) await(result)).getDistributionBoxData().getPower());

        final AtomicReference<Object> controllers = new AtomicReference<>();
        DistributionBoxApi.queryControllerData(userName, HUB, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object data) {
                controllers.set(data);
            }
        });
        assertEquals(2, ((List<?>) await(controllers)).size());

        result.set(null);
        DistributionBoxApi.onOffController(HUB, "1202", false, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("false", DeviceSettingDao.getInstance().getDeviceSetting("1202", "enable_shutdown").getParamValue());
        assertEquals(0, standInRow("device", "1202").getInt("enable"));

        // two switched, and two protected, together: each reply stores its own call's settings and
        // reaches its own caller
        AtomicReference<BaseEvent> first = new AtomicReference<>();
        AtomicReference<BaseEvent> second = new AtomicReference<>();
        DistributionBoxApi.onOffController(HUB, "1202", true, into(first));
        DistributionBoxApi.onOffController(HUB, "1203", false, into(second));
        assertEquals(0, await(first).getResult());
        assertEquals(0, await(second).getResult());
        assertEquals("true", DeviceSettingDao.getInstance().getDeviceSetting("1202", "enable_shutdown").getParamValue());
        assertEquals("false", DeviceSettingDao.getInstance().getDeviceSetting("1203", "enable_shutdown").getParamValue());
        first.set(null);
        second.set(null);
        DistributionBoxApi.protectController(HUB, "1202", true, 30, 5, into(first));
        DistributionBoxApi.protectController(HUB, "1203", false, 40, 6, into(second));
        assertEquals(0, await(first).getResult());
        assertEquals(0, await(second).getResult());
        assertEquals("30", DeviceSettingDao.getInstance().getDeviceSetting("1202", "electric_value").getParamValue());
        assertEquals("40", DeviceSettingDao.getInstance().getDeviceSetting("1203", "electric_value").getParamValue());

        result.set(null);
        DistributionBoxApi.sortController(HUB, Arrays.asList("1203", "1202"), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, standInRow("device", "1203").getInt("sortNum"));

        result.set(null);
        DistributionBoxApi.onOffController(HUB, "1299", true, into(result));
        assertEquals(26, await(result).getResult());
    }
}
