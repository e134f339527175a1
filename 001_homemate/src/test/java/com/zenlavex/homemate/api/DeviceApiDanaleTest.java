package com.zenlavex.homemate.api;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.danale.DanaleApplyServiceEven;
import com.zenlavex.homemate.event.danale.DanaleGetTokenEvent;
import com.zenlavex.homemate.event.danale.DanaleQueryShareUsersEvent;
import com.zenlavex.homemate.event.danale.DanaleSearchUserNameEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Danale cloud service: token, user names, apply service, share users; a bad token is refused. */
public class DeviceApiDanaleTest extends HubDeviceTestBase {

    @Test
    public void danaleServiceRequests() throws Exception {
        loginWithDevices();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceApi.danaleGetAccessToken(userId, "app1", into(result));
        DanaleGetTokenEvent token = (DanaleGetTokenEvent) await(result);
        assertEquals(0, token.getResult());
        String accessToken = token.getDanaleGetTokenBean().getAccessToken();
        assertEquals("dana_" + userName, token.getDanaleGetTokenBean().getDanaUserName());

        result.set(null);
        DeviceApi.danaleSearchUserName(Arrays.asList(accessToken, "unknown"), into(result));
        assertEquals(Collections.singletonList("dana_" + userName),
                ((DanaleSearchUserNameEvent) await(result)).getUserNameList());

        result.set(null);
        DeviceApi.danaleApplyService(1, "cam", 0, accessToken, 7, into(result));
        assertEquals(0, ((DanaleApplyServiceEven) await(result)).getDanaleApplyServiceResponeBean().getCode());

        result.set(null);
        DeviceApi.danaleQueryShareUsers(accessToken, into(result));
        assertEquals(userName, ((DanaleQueryShareUsersEvent) await(result)).getDeviceShareBean()
                .getShareAccoutBeenList().get(0).getUserName());

        result.set(null);
        DeviceApi.danaleApplyService(1, "cam", 0, "badToken", 7, into(result));
        assertEquals(1, ((DanaleApplyServiceEven) await(result)).getDanaleApplyServiceResponeBean().getCode());

        result.set(null);
        DeviceApi.danaleGetAccessToken("someoneElse", "app1", into(result));
        assertEquals(16, await(result).getResult());
    }
}
