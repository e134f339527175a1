package com.zenlavex.homemate.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.core.keeplive.HomeMateKeepLiveJobService;
import com.zenlavex.homemate.core.keeplive.KeepLiveHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keep the process alive: the scheduled job restarts the services, MoonService watches the socket. */
public class KeepLiveTest extends JobTestBase {

    @Test
    public void jobAndMoonServiceRestartWhatIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(KeepLiveHelper.scheduleJob(app));
        assertTrue(KeepLiveHelper.scheduleJob(app));
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0).isPeriodic());
        assertEquals(HomeMateKeepLiveJobService.class.getName(), jobs.get(0).getService().getClassName());

        // the job runs while ViCenterService is gone: it is started again
        HomeMateKeepLiveJobService job = Robolectric.buildService(HomeMateKeepLiveJobService.class).create().get();
        job.onStartJob(null);
        Intent vicenter = ViCenterServiceTest.nextStarted(app, ViCenterService.class);
        assertNotNull(vicenter);
        assertEquals("HomeMateKeepLiveJobService", vicenter.getStringExtra("intentSourcce"));
        assertNull(ViCenterServiceTest.nextStarted(app, MoonService.class));

        // ViCenterService runs, MoonService is gone: the job starts MoonService
        running(app, ViCenterService.class);
        job.onStartJob(null);
        Intent moon = ViCenterServiceTest.nextStarted(app, MoonService.class);
        assertNotNull(moon);

        // MoonService's timer finds the server socket down and asks for MoonService again
        Robolectric.buildService(MoonService.class, moon).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("MoonService", ViCenterServiceTest.nextStarted(app, MoonService.class).getStringExtra("intentSourcce"));
        // ... but not while it is known to run
        running(app, MoonService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(ViCenterServiceTest.nextStarted(app, MoonService.class));
    }

    private static void running(Application app, Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
    }
}
