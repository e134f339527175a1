package com.zenlavex.homemate.api;

import android.app.Application;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Conf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J01 initialise the SDK and switch debug logging. */
public class ZenlavexApiInitTest extends JobTestBase {

    @Test
    public void initOpensTheSdkAndDebugModeLogs() throws Exception {
        try {
            ZenlavexApi.initHomeMateSDK(null);
            fail("a null application must be refused");
        } catch (NullPointerException expected) {
        }
        Application application = RuntimeEnvironment.getApplication();
        ZenlavexApi.initHomeMateSDK(application);
        assertSame(application, ViHomeApplication.getContext());
        // the database initHomeMateSDK opened takes and returns rows
        Family family = new Family();
        family.setFamilyId("family0001");
        family.setFamilyName("Test");
        FamilyDao.getInstance().insertData(family);
        assertEquals("Test", FamilyDao.getInstance().getFamily("family0001").getFamilyName());

        ZenlavexApi.setDebugMode(true, false);
        assertFalse(Conf.MODE_RELEASE);
        assertTrue(MyLogger.isPrintLog());
        assertTrue(MyLogger.isCollectLog());
        ZenlavexApi.setDebugMode(false, false);
        assertTrue(Conf.MODE_RELEASE);
    }
}
