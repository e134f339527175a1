package com.zenlavex.homemate.model.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.uart.UartBleManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;
import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * T1 lock over BLE: scan, GATT link, handshake under the lock's key, user and time sync, then
 * the lock's device info through BleT1Api and a new lock user; Bluetooth off and a lock under
 * another key are refused.
 */
public class BleT1ApiTest extends JobTestBase {
    private static final String LOCK_UID = "t1lock0000000001";
    private static final String KEY = "00112233445566778899aabbccddeeff";
    /** a T1C model: this lock syncs its users */
    private static final String T1C = "c5a37087a84c4110a998bff61a4a3527";

    private final AtomicReference<String> state = new AtomicReference<>();

    @Test
    public void connectAndQueryDeviceInfo() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:01", KEY);
        // the server holds the lock bound to the family, with its key; login loads it
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        JSONObject[] rows = HouseHandlers.addHub(standIn().home, familyId, userId, LOCK_UID);
        rows[0].put("password", KEY).put("model", T1C);
        rows[2].put("deviceType", 107).put("blueExtAddr", "c47f51000001").put("model", T1C);
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        // the phone: BLE, permissions, location on, Bluetooth off; the lock advertises
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BluetoothDevice device = adapter.getRemoteDevice(lock.getAddress());
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            final ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(lock.service());
            link.setGattCallback(lock.link(gatt, link.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(lock.getAddress()));
        });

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

    private String awaitState() throws InterruptedException {
        String s = awaitRef(state);
        state.set(null);
        return s;
    }

    /** Runs the main looper, its clock included (scan batches, timers), until the value arrives. */
    private static <T> T awaitRef(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("no result in time", ref.get());
        return ref.get();
    }

    private BleConnectX.IBleConnectListener listener() {
        return new BleConnectX.IBleConnectListener() {
            public void onBleScanStart() {
            }

            public void onBleScanTimeout() {
                state.set("scanTimeout");
            }

            public void onLocationNotOpen() {
                state.set("locationNotOpen");
            }

            public void onBleConnectFail() {
                state.set("connectFail");
            }

            public void onBleAuthFail() {
                state.set("authFail");
            }

            public void onDataNotExists() {
                state.set("dataNotExists");
            }

            public void onBleConnect() {
                state.set("connect");
            }

            public void onBleNotSupport() {
                state.set("notSupport");
            }

            public void onBleNotOpen() {
                state.set("notOpen");
            }

            public void onBleStateError() {
                state.set("stateError");
            }

            public void onBlePermissionDenied() {
                state.set("permissionDenied");
            }
        };
    }
}
