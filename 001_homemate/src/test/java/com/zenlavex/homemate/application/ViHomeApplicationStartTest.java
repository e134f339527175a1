package com.zenlavex.homemate.application;

import android.app.Activity;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J66 application start: the manifest's Application runs its whole onCreate. */
public class ViHomeApplicationStartTest extends JobTestBase {

    @Test
    public void onCreateOpensTheSdkParts() throws Exception {
        ViHomeApplication application = (ViHomeApplication) RuntimeEnvironment.getApplication();
        assertSame(application, ViHomeApplication.getInstance());
        // the main-process branch ran: context held, database open
        assertSame(application, ViHomeApplication.getAppContext());
        Family family = new Family();
        family.setFamilyId("family0001");
        family.setFamilyName("Test");
        FamilyDao.getInstance().insertData(family);
        assertEquals("Test", FamilyDao.getInstance().getFamily("family0001").getFamilyName());
        // the lifecycle tracker follows the app's activities
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(application.isActive());
        activity.pause().stop();
        assertFalse(application.isActive());
    }
}
