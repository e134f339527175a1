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

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;
import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Wires a lock stand-in into Robolectric's Bluetooth shadows. */
public abstract class BleLockTestBase extends JobTestBase {
    protected static final String KEY = "00112233445566778899aabbccddeeff";
    /** a T1C model: this lock syncs its users */
    protected static final String T1C = "c5a37087a84c4110a998bff61a4a3527";

    /** the last state a listener reported */
    protected final AtomicReference<String> state = new AtomicReference<>();

    /** The server holds the lock (a T1C with KEY) bound to the family under uid; login loads it. */
    protected static void serverHoldsLock(String familyId, String userId, String uid, String blueExtAddr)
            throws Exception {
        JSONObject[] rows = HouseHandlers.addHub(standIn().home, familyId, userId, uid);
        rows[0].put("password", KEY).put("model", T1C);
        rows[2].put("deviceType", 107).put("blueExtAddr", blueExtAddr).put("model", T1C);
    }

    /**
     * The phone: BLE, permissions, location on, Bluetooth off; a GATT connect to the lock's address
     * links to the lock.
     */
    protected static BluetoothDevice wire(final BleLockStandIn lock) {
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
        return device;
    }

    /** Bluetooth on and the lock in the scan results: BleConnectX scans for its address and connects. */
    protected void connect(BleLockStandIn lock, String blueExtAddr) throws InterruptedException {
        BluetoothDevice device = wire(lock);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        BleConnectX.getInstance().setBleConnectListener(listener());
        BleConnectX.getInstance().startScan(blueExtAddr);
        assertEquals("connect", awaitState());
    }

    /** Runs the main looper, its clock included (scan batches, timers), until the value arrives. */
    protected static <T> T awaitRef(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("no result in time", ref.get());
        return ref.get();
    }

    protected String awaitState() throws InterruptedException {
        String s = awaitRef(state);
        state.set(null);
        return s;
    }

    protected BleConnectX.IBleConnectListener listener() {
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
