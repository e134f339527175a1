package com.zenlavex.homemate.api;

import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.power.DevicePower;
import com.zenlavex.homemate.model.power.QueryPowerEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Energy use of a plug: what it draws while on, nothing when off; unknown plug refused. */
public class DeviceApiPowerTest extends HubDeviceTestBase {

    @Test
    public void queryPowerFollowsThePlugState() throws Exception {
        loginWithDevices("801", DeviceType.OUTLET);
        JSONObject measured = standInRow("deviceStatus", "801");
        measured.put("voltage", "220").put("power", "60").put("current", "0.27").put("powerFactor", "0.99");

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceApi.queryPower(familyId, "801", into(result));
        DevicePower off = ((QueryPowerEvent) await(result)).getDevicePower();
        assertEquals("0", off.getPower());
        assertEquals("220", off.getVoltage());

        result.set(null);
        DeviceControlApi.deviceOpen(userName, HUB, 801, into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        DeviceApi.queryPower(familyId, "801", into(result));
        QueryPowerEvent on = (QueryPowerEvent) await(result);
        assertEquals(0, on.getResult());
        assertEquals("801", on.getDevicePower().getDeviceId());
        assertEquals("60", on.getDevicePower().getPower());

        result.set(null);
        DeviceApi.queryPower(familyId, "899", into(result));
        assertEquals(26, await(result).getResult());
    }
}
