package com.zenlavex.homemate.model.ble;

import android.os.Looper;

import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;
import standin.StandInHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A password and a fingerprint added to a user of a connected T1 lock: on the lock, then their
 * names on the server and here; a user the server doesn't know is refused and the password taken
 * off the lock again; a badly read finger is refused; finger input cancelled through BleT1Api.
 */
public class BleT1ApiIdentifyTest extends BleLockTestBase {
    private static final String LOCK_UID = "t1lock0000000003";

    @Test
    public void addPasswordAndFinger() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:03", KEY);
        // the server holds the lock bound to the family, with its key, and its user 1; login loads them
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        serverHoldsLock(familyId, userId, LOCK_UID, "c47f51000003");
        standIn().home.rows(familyId, "doorUserBind").add(new JSONObject().put("bindId", StandInHome.newId())
                .put("uid", LOCK_UID).put("extAddr", LOCK_UID).put("authorizedId", 1).put("name", "Ann")
                .put("delFlag", 0).put("updateTimeSec", System.currentTimeMillis() / 1000));
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        connect(lock, "c47f51000003");
        // the lock's users: Ann (1) and one the server doesn't know (2)
        lock.users.add(new JSONObject().put("id", 1).put("identify", 0).put("updateTime", 0));
        lock.users.add(new JSONObject().put("id", 2).put("identify", 0).put("updateTime", 0));

        BleAddIdentifyRequestX add = new BleAddIdentifyRequestX(DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1));
        add.setOnBleAddIdentifyListener(new BleAddIdentifyRequestX.OnBleAddIdentifyListener() {
            public void onSuccess(int authorizedId) {
                state.set("added " + authorizedId);
            }

            public void onFail(FailType failType, int failCode) {
                state.set("fail " + failType + " " + failCode);
            }
        });
        add.addPwd(1, "pwd1", "123456", "front door");
        assertEquals("added 1", awaitState());
        assertEquals("123456", lock.users.get(0).getJSONObject("items").getString("pwd1"));
        assertEquals("front door", standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("pwd1"));
        assertEquals("front door", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1).getPwd1());

        // a fingerprint: the lock enrolls it and reports when the finger was read
        add.addFinger(1, "fp1", "thumb");
        awaitEnrolling(lock, "fp1");
        lock.readFinger(true);
        assertEquals("added 1", awaitState());
        assertEquals("finger", lock.users.get(0).getJSONObject("items").getString("fp1"));
        assertEquals("thumb", standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("fp1"));
        assertEquals("thumb", DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1).getFp1());

        DoorUserBind unknown = new DoorUserBind();
        unknown.setExtAddr(LOCK_UID);
        unknown.setAuthorizedId(2);
        add.setDoorUserBind(unknown);
        add.addPwd(2, "pwd1", "654321", "back door");
        assertEquals("fail SERVER 26", awaitState());
        assertFalse(lock.users.get(1).getJSONObject("items").has("pwd1"));

        // a finger read badly: refused
        add.setDoorUserBind(DoorUserBindDao.getInstance().getDoorUser(LOCK_UID, 1));
        add.addFinger(1, "fp2", "index");
        awaitEnrolling(lock, "fp2");
        lock.readFinger(false);
        assertEquals("fail BLE 1", awaitState());
        assertFalse(lock.users.get(0).getJSONObject("items").has("fp2"));

        // finger input cancelled on the lock: the user whose finger it awaited
        add.addFinger(1, "fp3", "ring");
        awaitEnrolling(lock, "fp3");
        final AtomicReference<String> cancelled = new AtomicReference<>();
        BleT1Api.cancelFingerInput(30, (result, id) -> cancelled.set(result + " " + id));
        assertEquals("0 1", awaitRef(cancelled));
    }

    /** Idles until the lock has read the request to enroll this finger. */
    private static void awaitEnrolling(BleLockStandIn lock, String item) throws InterruptedException {
        final AtomicReference<String> read = new AtomicReference<>();
        Runnable check = () -> {
            synchronized (lock.received) {
                for (JSONObject request : lock.received) {
                    if (request.optInt("cmd") == 10 && item.equals(request.optString("item"))) {
                        read.set(item);
                    }
                }
            }
        };
        long end = System.currentTimeMillis() + 30000;
        while (read.get() == null && System.currentTimeMillis() < end) {
            check.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(item, read.get());
    }
}
