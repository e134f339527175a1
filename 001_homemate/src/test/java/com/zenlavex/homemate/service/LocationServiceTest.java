package com.zenlavex.homemate.service;

import android.app.Application;
import android.content.Intent;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.LocationResultEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J69 locate the phone's city: LocationService posts a LocationResultEvent. */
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
        LocationResultEvent result = await(results.event);
        // the user never agreed to the location SDK's privacy terms: no city, an error code
        assertNotEquals(0, result.getResult());
        assertNull(result.getCity());
    }
}
