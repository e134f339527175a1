package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Factory-reset a hub. */
public class DeviceApiResetTest extends JobTestBase {
    private static final String HUB = "hub0000000000001";

    @Test
    public void resetClearsTheHubOfItsOwner() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        HouseHandlers.addHub(standIn().home, familyId, userId, HUB);
        HouseHandlers.addHub(standIn().home, familyId, "someoneElse", "hub0000000000004");
        AtomicReference<BaseEvent> result = new AtomicReference<>();

        DeviceApi.reset(familyId, HUB, 0, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(HouseHandlers.familyOfHub(standIn().home, HUB));

        // a hub bound to another user is not reset
        result.set(null);
        DeviceApi.reset(familyId, "hub0000000000004", 0, into(result));
        assertEquals(ErrorCode.NO_ADMIN_PERMISSIONS, await(result).getResult());
        assertNotNull(HouseHandlers.familyOfHub(standIn().home, "hub0000000000004"));
    }
}
