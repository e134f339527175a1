package com.zenlavex.homemate.model.automation;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.fence.GeoFence;
import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.common.lib.PhoneUniqueId;
import com.zenlavex.homemate.core.callback.CmdDispatcher;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.location.geofence.HMGeofence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.LocationHandlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Geofence automation: the family's fence is fetched (279) and set up on the phone; entering and leaving it is reported (278), a second crossing within 5 minutes is not. */
public class LocationAutomationTest extends JobTestBase {

    private final AtomicInteger reports = new AtomicInteger();

    /** Idles the main looper until the n-th report (278) has come back, or the time is up. */
    private void awaitReports(int n, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (reports.get() < n && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(20);
        }
        runDueMainMessages();
    }

    private static void cross(Context app, GeoFence fence, int status) throws Exception {
        // what the location SDK broadcasts when the phone's position crosses the fence
        app.sendBroadcast(new Intent(HMGeofence.GEOFENCE_BROADCAST_ACTION)
                .putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status)
                .putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId())
                .putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId())
                .putExtra(GeoFence.BUNDLE_KEY_FENCE, fence));
        runDueMainMessages();
    }

    @Test
    public void fenceIsSetUpAndCrossingsReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        JSONObject family = standIn().home.familiesOf(userId).get(0);
        String familyId = family.getString("familyId");
        String phoneId = PhoneUniqueId.getPhoneUniqueId(app);
        // what the server holds: the family's position and a location automation of this phone
        family.put("geofence", "{\"latitude\":\"30.25\",\"longitude\":\"120.16\",\"radius\":150}");
        String linkageId = "loc" + familyId.substring(0, 8);
        standIn().home.rows(familyId, "linkage").add(new JSONObject().put("linkageId", linkageId)
                .put("linkageName", "Coming home").put("familyId", familyId).put("userId", userId)
                .put("isPause", 0).put("delFlag", 0));
        standIn().home.rows(familyId, "linkageCondition").add(new JSONObject()
                .put("linkageConditionId", "c" + linkageId).put("linkageId", linkageId)
                .put("deviceId", phoneId).put("value", GeoFence.STATUS_IN).put("delFlag", 0));
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        long end = System.currentTimeMillis() + 20000;
        while (LinkageConditionDao.getInstance().selLocationLinkageConditions(familyId, phoneId).isEmpty()
                && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(20);
        }

        CmdDispatcher.getInstance().registerCallback((cmd, status, serial, payload) -> {
            if (cmd == 278 && status == 0) {
                reports.incrementAndGet();
            }
        });
        // The location SDK's client tears down asynchronously on the remove that precedes each
        // create, and an add that lands inside that teardown is dropped; the next check (as the
        // SDK runs on its next trigger) creates the fence on a fresh client.
        HMGeofence geofences = HMGeofence.getHMGeofence();
        for (int check = 0; check < 2 && geofences.getGeoFence(familyId) == null; check++) {
            LocationAutomation.getInstance().checkLocationAutomation();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            end = System.currentTimeMillis() + 15000;
            while (geofences.getGeoFence(familyId) == null && System.currentTimeMillis() < end) {
                runDueMainMessages();
                Thread.sleep(20);
            }
        }
        GeoFence fence = geofences.getGeoFence(familyId);
        assertEquals(150, (int) fence.getRadius());
        assertEquals(30.25, fence.getCenter().getLatitude(), 1e-9);
        assertEquals(120.16, fence.getCenter().getLongitude(), 1e-9);

        cross(app, fence, GeoFence.STATUS_IN);
        awaitReports(1, 20000);
        assertEquals(1, reports.get());
        JSONObject reported = LocationHandlers.terminal(familyId, phoneId);
        assertEquals(GeoFence.STATUS_IN, reported.getInt("value"));
        assertEquals(150, new JSONObject(reported.getString("geofence")).getInt("radius"));

        // leaving again at once is not reported (one report per family within 5 minutes)
        cross(app, fence, GeoFence.STATUS_OUT);
        awaitReports(2, 2000);
        assertEquals(1, reports.get());
        assertEquals(GeoFence.STATUS_IN, LocationHandlers.terminal(familyId, phoneId).getInt("value"));
    }
}
