package com.zenlavex.homemate.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.LocationResultEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Locate the phone's city: LocationService posts a LocationResultEvent. */
public class LocationServiceTest extends JobTestBase {

    /** EventBus 2 subscriber for the location result. */
    public static class Results {
        final AtomicReference<LocationResultEvent> event = new AtomicReference<>();

        public void onEventMainThread(LocationResultEvent result) {
            event.set(result);
        }
    }

    @Test
    public void withoutPrivacyConsentTheLocationReportsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Results results = new Results();
        EventBus.getDefault().register(results);
        // started as the register flow starts it
        ServiceStarter.startServiceByClass(app, LocationService.class);
        Intent start = ViCenterServiceTest.nextStarted(app, LocationService.class);
        assertNotNull(start);
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // the user never agreed to the location SDK's privacy terms: it only logs that and stays
        // silent, so its own time limit ends the location with an error and no city
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(results.event.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocationResultEvent result = await(results.event);
        assertEquals(AMapLocation.ERROR_CODE_FAILURE_INIT, result.getResult());
        assertNull(result.getCity());
    }
}
