package com.zenlavex.homemate.api;

import android.text.TextUtils;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log out, with a listener and the full form that clears the session. */
public class UserApiLogoutTest extends JobTestBase {

    @Test
    public void logoutClearsSessionFamilyAndSockets() throws Exception {
        String userName = login();
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.logout(userName, null, 0, into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        assertNotNull(FamilyManager.getCurrentFamilyId());
        UserApi.logout(userName);
        long end = System.currentTimeMillis() + 10000;
        while (MinaSocket.isServerConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(MinaSocket.isServerConnected());
        assertTrue(TextUtils.isEmpty(FamilyManager.getCurrentFamilyId()));
        assertTrue(TextUtils.isEmpty(UserCache.getCurrentUserId(RuntimeEnvironment.getApplication())));
    }
}
