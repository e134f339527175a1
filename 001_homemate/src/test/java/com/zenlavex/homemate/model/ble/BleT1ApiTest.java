package com.zenlavex.homemate.model.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.uart.UartBleManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * T1 lock over BLE: scan, GATT link, handshake under the lock's key, user and time sync, then
 * the lock's device info through BleT1Api and a new lock user; Bluetooth off and a lock under
 * another key are refused.
 */
public class BleT1ApiTest extends BleLockTestBase {
    private static final String LOCK_UID = "t1lock0000000001";

    @Test
    public void connectAndQueryDeviceInfo() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:01", KEY);
        // the server holds the lock bound to the family, with its key; login loads it
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        serverHoldsLock(familyId, userId, LOCK_UID, "c47f51000001");
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        // the phone: BLE, permissions, location on, Bluetooth off; the lock advertises
        BluetoothDevice device = wire(lock);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        BleConnectX.getInstance().setBleConnectListener(listener());
        BleConnectX.getInstance().startScan("c47f51000001");
        assertEquals("notOpen", awaitState());

        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        BleConnectX.getInstance().startScan("c47f51000001");
        assertEquals("connect", awaitState());
        assertEquals(3, lock.received.size());
        assertEquals(170, lock.received.get(0).getInt("cmd"));
        assertEquals(17, lock.received.get(1).getInt("cmd"));
        assertEquals(3, lock.received.get(2).getInt("cmd"));
        long now = System.currentTimeMillis() / 1000;

        final AtomicReference<BleQueryDeviceInfoResponse> info = new AtomicReference<>();
        final AtomicReference<Integer> status = new AtomicReference<>();
        BleT1Api.queryDeviceInfo((result, response) -> {
            info.set(response);
            status.set(result);
        });
        awaitRef(status);
        assertEquals(0, (int) status.get());
        assertEquals("c47f51000001", info.get().getBleMAC());
        // the lock's clock, set by the time sync the connect sent
        assertEquals(lock.clock, info.get().getTimestamp());
        assertEquals(now, lock.clock, 5);

        // a user added on the lock, then on the server under the id the lock gave it
        final AtomicReference<Integer> added = new AtomicReference<>();
        BleAddUserRequestX addUser = new BleAddUserRequestX();
        addUser.setOnBleAddUserListener(new BleAddUserRequestX.OnBleAddUserListener() {
            public void onSuccess(int lockUserId) {
                added.set(lockUserId);
            }

            public void onFail(FailType failType, int resultCode) {
                added.set(-resultCode);
            }
        });
        addUser.request("Ann", LOCK_UID, LOCK_UID, userId);
        assertEquals(1, (int) awaitRef(added));
        assertEquals(1, lock.users.get(0).getInt("id"));
        assertEquals(LOCK_UID, standIn().home.find(familyId, "doorUserBind", "authorizedId", "1").getString("extAddr"));

        // the lock was joined again under another key: the handshake fails and the link drops
        lock.setKey("ffeeddccbbaa99887766554433221100");
        BleConnectX.getInstance().startScan("c47f51000001");
        assertEquals("authFail", awaitState());
        assertFalse(UartBleManager.getInstance().isConnected());
    }
}
