package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.Conf;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Initialise the SDK and switch debug logging. */
public class ZenlavexApiInitTest extends JobTestBase {

    @Test
    public void initRefusesNullAndDebugModeTurnsCollectionOnForGood() throws Exception {
        try {
            ZenlavexApi.initHomeMateSDK(null);
            fail("a null application must be refused");
        } catch (NullPointerException expected) {
        }

        // debug mode switches log collection on; switching debug off again leaves it on
        MyLogger.setIsCollectLog(false);
        ZenlavexApi.setDebugMode(true, false);
        ZenlavexApi.setDebugMode(false, false);
        assertTrue(Conf.MODE_RELEASE);
        assertTrue(MyLogger.isCollectLog());
    }
}
