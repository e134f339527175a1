package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** App identity and log in. */
public class UserApiLoginTest extends HubDeviceTestBase {

    @Test
    public void loginNeedsSourceThenLoadsTheFamily() throws Exception {
        String userName = newAccount();
        Constant.SOURCE = "";
        try {
            UserApi.login(userName, PASSWORD, null);
            fail("login without a source must throw");
        } catch (NullPointerException expected) {
        }
        UserApi.initSource(SOURCE);
        String accountId = standIn().home.findAccount(userName).optString("userId");
        HouseHandlers.addHub(standIn().home, standIn().home.familiesOf(accountId).get(0).optString("familyId"), accountId, HUB);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, "wrong", into(result));
        assertEquals(ErrorCode.USER_PASSWORD_ERROR, await(result).getResult());
        awaitLoginRefused(userName);

        result.set(null);
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        List<Family> families = FamilyDao.getInstance().getFamilies(userId);
        assertFalse(families.isEmpty());
        assertEquals("Home", families.get(0).getFamilyName());
        awaitTrue(() -> OnlineStatusCache.isOnline(RuntimeEnvironment.getApplication(), HUB));
    }
}
