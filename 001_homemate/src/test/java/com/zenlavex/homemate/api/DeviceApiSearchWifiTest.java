package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceHandlers;

import static org.junit.Assert.assertEquals;

/** List Wi-Fi devices not yet bound. */
public class DeviceApiSearchWifiTest extends JobTestBase {

    @Test
    public void onlyUnboundWifiDevicesAreListed() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceHandlers.wifiDevice("wifi00000001", "socketModel");
        DeviceHandlers.wifiDevice("wifi00000002", "socketModel");
        DeviceHandlers.addDevice(standIn().home, familyId, "wifi00000002", "Bound socket", 43);
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object> data = new AtomicReference<>();

        DeviceApi.searchWiFiDevices(familyId, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                data.set(o);
                result.set(baseEvent);
            }
        });
        assertEquals(0, await(result).getResult());
        List<DeviceQueryUnbind> unbound = (List<DeviceQueryUnbind>) data.get();
        assertEquals(1, unbound.size());
        assertEquals("wifi00000001", unbound.get(0).getUid());
        assertEquals("socketModel", unbound.get(0).getModel());
    }
}
