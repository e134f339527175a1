package com.zenlavex.homemate.model;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.MiscHandlers;

import static org.junit.Assert.assertEquals;

/** Third-party registration (121): a new account bound to the third id is made and logged in; the same id again is refused. */
public class ThirdRegisterTest extends JobTestBase {

    private static int register(String thirdId) throws Exception {
        final AtomicReference<Integer> got = new AtomicReference<>();
        new ThirdRegister(RuntimeEnvironment.getApplication()) {
            @Override
            public void onRegisterResult(int result) {
                got.set(result);
            }
        }.register("Wei", thirdId, "tok", 2, "", "CN", "GD", "GZ", "555");
        return await(got);
    }

    @Test
    public void registerAndLogin() throws Exception {
        assertEquals(0, register("wx-9"));
        JSONObject third = standIn().home.find(MiscHandlers.SERVER, "thirdAccount", "thirdId", "wx-9");
        String userId = third.optString("userId");
        assertEquals("third_wx-9", standIn().home.findAccount(userId).optString("userName"));
        assertEquals(userId, UserCache.getCurrentUserId(RuntimeEnvironment.getApplication()));

        assertEquals(1, register("wx-9"));
    }
}
