package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.api.HubDeviceTestBase;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.event.DistributionBoxCacheDataEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A distribution box's readings (170) and the power its controllers draw (159). */
public class DistributionBoxRequestTest extends HubDeviceTestBase {

    @Test
    public void powerAndReadings() throws Exception {
        loginWithDevices("1402", 2, "1403", 2);
        standInRow("deviceStatus", "1402").put("value1", 0).put("power", 120);
        AtomicReference<BaseEvent> got = new AtomicReference<>();
        ControllerQueryPower.getInstance().setEventDataListener(got::set);
        ControllerQueryPower.getInstance().queryControllerPower(familyId, HUB);
        List<Object> powers = ((ControllerQueryPowerEvent) await(got)).getPowerList();
        assertEquals(2, powers.size());
        for (Object power : powers) {
            Map<?, ?> row = (Map<?, ?>) power;
            assertEquals("1402".equals(row.get("deviceId")) ? 120.0 : 0.0, row.get("power"));
        }

        standIn().home.rows(familyId, "distributionBox").add(new JSONObject().put("uid", HUB).put("deviceId", "1411")
                .put("power", 1500).put("mainsVoltage", 230));
        got.set(null);
        DistributionBoxCacheDataQuery query = DistributionBoxCacheDataQuery.getInstance();
        query.setEventDataListener(got::set);
        query.queryDistributionBoxCacheData(familyId, HUB, "1411");
        assertEquals(1500, ((DistributionBoxCacheDataEvent) await(got)).getDistributionBoxCacheData().get(0).getPower());
        assertEquals(230, DistributionBoxDao.getInstance().getDistributionBoxCacheData("1411").getMainsVoltage());

        got.set(null);
        query.queryDistributionBoxCacheData(familyId, HUB, "1499");
        assertEquals(26, await(got).getResult());
    }
}
