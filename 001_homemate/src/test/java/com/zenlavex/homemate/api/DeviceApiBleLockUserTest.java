package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.lock.ble.BleCancelUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAddUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAuthUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Socket "ble" forms: add, edit, delete a lock user; grant and cancel by the temporary user id. */
public class DeviceApiBleLockUserTest extends HubDeviceTestBase {

    @Test
    public void lockUsersAndTemporaryAuthorisation() throws Exception {
        loginWithDevices("1301", DeviceType.LOCK);
        final AtomicReference<Integer> result = new AtomicReference<>();
        DoorUserBind user = new DoorUserBind();
        user.setUid(HUB);
        user.setExtAddr("ext1301");
        user.setAuthorizedId(3);
        user.setName("Anna");
        user.setPwd1("Front door");
        DeviceApi.bleLockAddUser(user, new BleLockAddUserRequest.OnBleLockAddUserListener() {
            @Override
            public void onAddResult(int resultCode) {
                result.set(resultCode);
            }
        });
        assertEquals(0, (int) await(result));
        DoorUserBind stored = DoorUserBindDao.getInstance().getDoorUser("ext1301", 3);
        assertEquals("Front door", stored.getPwd1());

        result.set(null);
        DeviceApi.bleLockEditUser(stored, "name", "Ann", new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int resultCode) {
                result.set(resultCode);
            }
        });
        assertEquals(0, (int) await(result));
        assertEquals("Ann", DoorUserBindDao.getInstance().getDoorUser("ext1301", 3).getName());
        assertEquals("Ann", standIn().home.find(familyId, "doorUserBind", "bindId", stored.getBindId()).getString("name"));

        BleLockAuthUnLock lock = new BleLockAuthUnLock();
        lock.setUid(HUB);
        lock.setFamilyId(familyId);
        lock.setDeviceId("1301");
        lock.setPhone("13900000000");
        lock.setTime(60);
        lock.setNumber(1);
        final AtomicReference<AuthUnlockData> granted = new AtomicReference<>();
        result.set(null);
        DeviceApi.bleAuthUnLock(lock, new BleLockAuthUnLockRequest.OnBleAuthUnLockListener() {
            @Override
            public void onAuthUnLockResult(int resultCode, AuthUnlockData authUnlockData, BaseBo doorUserBind) {
                granted.set(authUnlockData);
                result.set(resultCode);
            }
        });
        assertEquals(0, (int) await(result));
        AuthUnlockData auth = granted.get();
        assertEquals(26, auth.getAuthorizedId());
        assertNotNull(AuthUnlockDao.getInstance().getAuthUnlockData(auth.getAuthorizedUnlockId()));
        assertNotNull(DoorUserBindDao.getInstance().getDoorUser("ext1301", 26));

        result.set(null);
        DeviceApi.bleCancelAuthUnLock(DeviceDao.getInstance().getDevice("1301"), auth,
                new BleCancelUnLockRequest.OnBleCancelUnlockListener() {
                    @Override
                    public void onCacelResult(int resultCode) {
                        result.set(resultCode);
                    }
                });
        assertEquals(0, (int) await(result));
        assertNull(AuthUnlockDao.getInstance().getAuthUnlockData(auth.getAuthorizedUnlockId()));
        assertNull(DoorUserBindDao.getInstance().getDoorUser("ext1301", 26));
        assertTrue(standIn().home.rows(familyId, "authorizedUnlock").isEmpty());

        BleLockDeleteUserRequest.OnBleLockDeleteUserListener deleted = new BleLockDeleteUserRequest.OnBleLockDeleteUserListener() {
            @Override
            public void onDeleteResult(int resultCode) {
                result.set(resultCode);
            }
        };
        result.set(null);
        DeviceApi.bleLockDeleteUser(stored, deleted);
        assertEquals(0, (int) await(result));
        assertNull(DoorUserBindDao.getInstance().getDoorUser("ext1301", 3));
        assertTrue(standIn().home.rows(familyId, "doorUserBind").isEmpty());

        result.set(null);
        DeviceApi.bleLockDeleteUser(stored, deleted);
        assertEquals(26, (int) await(result));
    }
}
