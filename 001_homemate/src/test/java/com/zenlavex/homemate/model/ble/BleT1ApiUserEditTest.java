package com.zenlavex.homemate.model.ble;


import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;
import standin.StandInHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A user of a connected T1 lock renamed, its password and fingerprint deleted on the server and the
 * lock, then the user deleted on both; deleting the password of a user the lock doesn't hold is refused and the
 * server's name for it put back; the lock put into pairing mode through BleT1Api.
 */
public class BleT1ApiUserEditTest extends BleLockTestBase {
    private static final String LOCK_UID = "t1lock0000000004";

    @Test
    public void editAndDeleteUser() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:04", KEY);
        // the server holds the lock bound to the family, with its key, and its users 1 and 2
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        serverHoldsLock(familyId, userId, LOCK_UID, "c47f51000004");
        long now = System.currentTimeMillis() / 1000;
        standIn().home.rows(familyId, "doorUserBind").add(new JSONObject().put("bindId", StandInHome.newId())
                .put("uid", LOCK_UID).put("extAddr", LOCK_UID).put("authorizedId", 1).put("name", "Ann")
                .put("pwd1", "front door").put("fp1", "thumb").put("delFlag", 0).put("updateTimeSec", now));
        standIn().home.rows(familyId, "doorUserBind").add(new JSONObject().put("bindId", StandInHome.newId())
                .put("uid", LOCK_UID).put("extAddr", LOCK_UID).put("authorizedId", 2).put("name", "Bob")
                .put("pwd1", "back door").put("delFlag", 0).put("updateTimeSec", now));
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        connect(lock, "c47f51000004");
        // the lock holds Ann (1) with her password and finger; Bob (2) is not on the lock
        lock.users.add(new JSONObject().put("id", 1).put("identify", 0).put("updateTime", 0)
                .put("items", new JSONObject().put("pwd1", "123456").put("fp1", "finger")));

        // renamed: on the server and here
        BleEditUserRequestX edit = new BleEditUserRequestX();
        edit.setOnBleEditUserListener(new BleEditUserRequestX.OnBleEditUserListener() {
            public void onSuccess(int authorizedId) {
                state.set("edited " + authorizedId);
            }

            public void onFail(FailType failType, int failCode) {
                state.set("fail " + failType + " " + failCode);
            }
        });
        edit.request(LOCK_UID, 1, "name", "Anna");
        assertEquals("edited 1", awaitState());
        assertEquals("Anna", standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("name"));
        assertEquals("Anna", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1).getName());

        // her password deleted: its name cleared on the server and here, the password off the lock
        BleDeleteIdentifyRequestX deleteIdentify = new BleDeleteIdentifyRequestX();
        deleteIdentify.setOnBleDeleteIdentifyListener(new BleDeleteIdentifyRequestX.OnBleDeleteIdentifyListener() {
            public void onSuccess(int authorizedId, String item) {
                state.set("deleted " + authorizedId + " " + item);
            }

            public void onFail(FailType failType, int failCode) {
                state.set("fail " + failType + " " + failCode);
            }
        });
        deleteIdentify.request(1, "pwd1", LOCK_UID);
        assertEquals("deleted 1 pwd1", awaitState());
        assertFalse(lock.users.get(0).getJSONObject("items").has("pwd1"));
        assertEquals("", standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("pwd1"));
        assertEquals("", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1).getPwd1());
        // her finger: done once the lock reports it dropped
        deleteIdentify.request(1, "fp1", LOCK_UID);
        assertEquals("deleted 1 fp1", awaitState());
        assertFalse(lock.users.get(0).getJSONObject("items").has("fp1"));
        assertEquals("", standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("fp1"));
        assertEquals("", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1).getFp1());

        // Bob's password: the lock doesn't hold him, so the name goes back on the server and here
        deleteIdentify.request(2, "pwd1", LOCK_UID);
        assertEquals("fail BLE 1", awaitState());
        assertEquals("back door", standIn().home.find(familyId, "doorUserBind", "authorizedId", "2").getString("pwd1"));
        assertEquals("back door", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 2).getPwd1());

        // Ann deleted: off the server, the lock and here
        BleDeleteUserRequestX deleteUser = new BleDeleteUserRequestX();
        deleteUser.setOnBleDeleteUserListener(new BleDeleteUserRequestX.OnBleDeleteUserListener() {
            public void onSuccess(int authorizedId) {
                state.set("deleted " + authorizedId);
            }

            public void onFail(FailType failType, int failCode) {
                state.set("fail " + failType + " " + failCode);
            }
        });
        deleteUser.request(1, LOCK_UID, LOCK_UID, null);
        assertEquals("deleted 1", awaitState());
        assertEquals(0, lock.users.size());
        assertNull(standIn().home.find(familyId, "doorUserBind", "authorizedId", "1"));
        assertNull(DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1));

        // the lock opens pairing mode for the time asked
        final AtomicReference<String> joined = new AtomicReference<>();
        BleT1Api.startDeviceJoin(60, result -> joined.set("joined " + result));
        assertEquals("joined 0", awaitRef(joined));
        assertEquals(60, lock.joinWindow);
    }
}
