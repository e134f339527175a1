package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Temporary unlock authorisations: grant, cancel; a lock the family doesn't have is refused. */
public class DeviceApiAuthUnlockTest extends HubDeviceTestBase {

    @Test
    public void grantAndCancelAnAuthorisation() throws Exception {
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
        BaseResultListener.DataListListener listener = new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                data.set(datas);
                result.set(event);
            }
        };
        DeviceApi.authUnlock(lock, listener);
        assertEquals(0, await(result).getResult());
        String id = ((AuthUnlockData) data.get()[0]).getAuthorizedUnlockId();
        assertNotNull(AuthUnlockDao.getInstance().getAuthUnlockData(id));
        assertEquals("13900000000", standIn().home.rows(familyId, "authorizedUnlock").get(0).getString("phone"));

        result.set(null);
        DeviceApi.authCancelUnlock(HUB, familyId, id, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(AuthUnlockDao.getInstance().getAuthUnlockData(id));
        assertTrue(standIn().home.rows(familyId, "authorizedUnlock").isEmpty());

        result.set(null);
        lock.setDeviceId("1399");
        DeviceApi.authUnlock(lock, listener);
        assertEquals(26, await(result).getResult());
    }
}
