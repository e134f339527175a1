package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Clothes-drying rack: control with its status report, time set, status query. */
public class DeviceApiClotheShorseTest extends HubDeviceTestBase {

    @Test
    public void rackMovesReportsAndAnswersQueries() throws Exception {
        loginWithDevices("1101", 59);
        final AtomicReference<ClotheShorseStatus> reported = new AtomicReference<>();
        DeviceApi.deviceClotheShorseStatusReport(new OnClotheShorseStatusReportListener() {
            @Override
            public void onClotheShorseStatusReport(ClotheShorseStatus status) {
                reported.set(status);
            }
        });

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceApi.clotheShorseControl(familyId, HUB, "1101", "down", "", "", "", "", "", "", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("down", await(reported).getMotorState());

        result.set(null);
        DeviceApi.clotheShorseTimeSet(familyId, HUB, "1101", 30, 0, 0, 0, into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        DeviceApi.queryClotheShorseStatus(Collections.singletonList("1101"), into(result));
        ClotheShorseAllStatus status = ((ClotheShorseAllStatusEvent) await(result)).getClotheShorseAllStatusList().get(0);
        assertEquals("down", status.getMotorState());
        assertEquals(30, status.getLightingTime());

        result.set(null);
        DeviceApi.clotheShorseControl(familyId, HUB, "1199", "", "up", "", "", "", "", "", into(result));
        assertEquals(26, await(result).getResult());
    }
}
