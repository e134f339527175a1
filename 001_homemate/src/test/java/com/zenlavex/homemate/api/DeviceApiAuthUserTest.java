package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** An authorisation's door user: name it, resend the code, clear ended records; unknown user refused. */
public class DeviceApiAuthUserTest extends HubDeviceTestBase {

    @Test
    public void nameResendAndClearAfterAGrant() throws Exception {
        loginWithDevices("1301", DeviceType.LOCK);
        BleLockAuthUnLock lock = new BleLockAuthUnLock();
        lock.setUid(HUB);
        lock.setFamilyId(familyId);
        lock.setDeviceId("1301");
        lock.setPhone("13900000000");
        lock.setTime(60);
        lock.setNumber(1);
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object[]> data = new AtomicReference<>();
        DeviceApi.authUnlock(lock, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                data.set(datas);
                result.set(event);
            }
        });
        assertEquals(0, await(result).getResult());
        String unlockId = ((AuthUnlockData) data.get()[0]).getAuthorizedUnlockId();
        String doorUserId = ((DoorUserData) data.get()[1]).getDoorUserId();

        result.set(null);
        DeviceApi.authSetName(HUB, "1301", doorUserId, "Guest", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Guest", DoorUserDao.getInstance().getDoorUser(doorUserId).getName());
        assertEquals("Guest", standIn().home.find(familyId, "doorUser", "doorUserId", doorUserId).getString("name"));

        result.set(null);
        DeviceApi.authResendUnlock(HUB, "1301", doorUserId, unlockId, into(result));
        assertEquals(0, await(result).getResult());
        List<JSONObject> unlocks = standIn().home.rows(familyId, "authorizedUnlock");
        assertEquals(1, unlocks.get(0).getInt("isSmsResend"));

        JSONObject ended = new JSONObject(unlocks.get(0).toString());
        ended.put("authorizedUnlockId", "ended1");
        ended.put("startTime", System.currentTimeMillis() / 1000 - 7200);
        unlocks.add(ended);
        result.set(null);
        String userId = standIn().home.findAccount(userName).getString("userId");
        DeviceApi.authClearRecord(HUB, userId, 0, "1301", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, unlocks.size());
        assertEquals(unlockId, unlocks.get(0).getString("authorizedUnlockId"));

        result.set(null);
        DeviceApi.authSetName(HUB, "1301", "noSuchDoorUser", "Other", into(result));
        assertEquals(26, await(result).getResult());
        assertEquals("Guest", DoorUserDao.getInstance().getDoorUser(doorUserId).getName());
    }
}
