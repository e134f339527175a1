package com.zenlavex.homemate.application;

import android.app.Activity;

import com.zenlavex.homemate.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Application start: the manifest's Application runs its whole onCreate. */
public class ViHomeApplicationStartTest extends JobTestBase {

    @Test
    public void lifecycleTrackerFollowsTheActivities() throws Exception {
        ViHomeApplication application = (ViHomeApplication) RuntimeEnvironment.getApplication();
        // the lifecycle tracker onCreate registered follows the app's activities
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(application.isActive());
        activity.pause().stop();
        assertFalse(application.isActive());
    }
}
