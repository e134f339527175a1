package com.zenlavex.homemate.model.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.BleLockStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a new T1 lock over BLE: handshake, device info, join status, bind on the server under the
 * lock's ZigBee MAC, the lock's new key, time sync; Bluetooth off and a lock already joined are
 * refused.
 */
public class BleT1ApiJoinTest extends BleLockTestBase {

    @Test
    public void addLock() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:02", null);
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        BluetoothDevice device = wire(lock);
        shadowOf(device).setName("T1-DOORLOCK");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleAddT1X add = new BleAddT1X(RuntimeEnvironment.getApplication());
        add.setOnBleAddListener(addListener());
        add.startScanAdd();
        assertEquals("notOpen", awaitState());
        // Bluetooth goes off before the first scan: the window ends, and a later start scans again
        shadowOf(adapter).setEnabled(true);
        add.startScanAdd();
        shadowOf(adapter).setEnabled(false);
        assertEquals("stateError", awaitState());

        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        add.startScanAdd();
        assertEquals("bound", awaitState());
        List<Integer> cmds = new ArrayList<>();
        for (JSONObject request : lock.received) {
            cmds.add(request.getInt("cmd"));
        }
        // handshake, device info, join status, private key, then a time sync under the new key
        assertEquals("[170, 4, 6, 1]", cmds.subList(0, 4).toString());
        assertEquals(Integer.valueOf(3), cmds.get(cmds.size() - 1));
        assertNotNull(lock.getKey());
        assertEquals(lock.getKey(), standIn().home.find(familyId, "gateway", "uid", lock.zigbeeMac).getString("password"));
        // bound on the server and stored here under the lock's ZigBee MAC
        assertEquals(107, standIn().home.find(familyId, "device", "uid", lock.zigbeeMac).getInt("deviceType"));
        Device local = DeviceDao.getInstance().getDeviceByColumn("uid", lock.zigbeeMac);
        assertEquals(107, local.getDeviceType());

        // the lock now answers only under its new key, so adding it again ends in a bind failure
        // that names its family's binding
        add.startScanAdd();
        assertEquals("bindFail BLE 208", awaitState());
    }

    private BleAddT1X.OnBleAddListener addListener() {
        return new BleAddT1X.OnBleAddListener() {
            public void onNetNotOpen() {
                state.set("netNotOpen");
            }

            public void onNetDisconnect() {
                state.set("netDisconnect");
            }

            public void onBleConnectFail() {
                state.set("connectFail");
            }

            public void onBindSuccess(Device device) {
                state.set("bound");
            }

            public void onBindFail(FailType failType, int code, String message) {
                state.set("bindFail " + failType + " " + code);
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

            public void onLocationNotOpen() {
                state.set("locationNotOpen");
            }
        };
    }
}
