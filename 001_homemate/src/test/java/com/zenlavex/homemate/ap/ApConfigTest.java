package com.zenlavex.homemate.ap;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.ApDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AP set-up (TCP 8295): the device tells who it is and which Wi-Fi it sees, and takes the Wi-Fi to join; an empty SSID is refused. */
public class ApConfigTest extends JobTestBase {

    private final AtomicReference<EntityDevice> device = new AtomicReference<>();
    private final List<EntityWifi> wifis = new ArrayList<>();
    private final AtomicReference<List<EntityWifi>> scanned = new AtomicReference<>();
    private final AtomicReference<EntitySetWifiResult> set = new AtomicReference<>();
    private final AtomicReference<Boolean> connectFailed = new AtomicReference<>();

    private final ApGetDevice getDevice = new ApGetDevice() {
        @Override
        protected void onGetDevice(EntityDevice entityDevice) {
            device.set(entityDevice);
        }

        @Override
        protected void onTimeOut() {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onSendFail() {
        }

        @Override
        public void onReceiveError() {
        }
    };

    private final ApConfig config = new ApConfig() {
        @Override
        protected void onScanWifi(EntityWifi entityWifi) {
            wifis.add(entityWifi);
            if (wifis.size() == 2) {
                scanned.set(wifis);
            }
        }

        @Override
        protected void onSetWifi(EntitySetWifiResult entity) {
            set.set(entity);
        }

        @Override
        protected void timeOut() {
        }

        @Override
        public void onConnectFail() {
            connectFailed.set(true);
        }

        @Override
        public void onSendFail() {
        }

        @Override
        public void onReceiveError() {
        }
    };

    @Test
    public void deviceScanAndSetWifi() throws Exception {
        // no device listens yet: the scan is told that the connection failed
        config.scanWifi("127.0.0.1");
        assertTrue(await(connectFailed));

        ApDeviceStandIn ap = new ApDeviceStandIn("ap-uid-2");
        ap.info.put("deviceName", "CO sensor").put("mac", "aabbcc000001").put("modelId", "model-co");
        ap.networks.add(new JSONObject().put("ssid", "Home").put("auth", "WPA2PSK").put("enc", "AES").put("rssi", -40));
        ap.networks.add(new JSONObject().put("ssid", "Office").put("auth", "OPEN").put("enc", "NONE").put("rssi", -70));

        getDevice.getDevice("127.0.0.1");
        // the entities show their fields only through toString
        String info = await(device).toString();
        assertTrue(info, info.contains("deviceName='CO sensor'") && info.contains("modelId='model-co'"));

        config.scanWifi("127.0.0.1");
        assertTrue(await(scanned).get(0).toString().contains("ssid='Home'"));
        assertEquals("WPA2PSK", wifis.get(0).getAuth());
        assertTrue(wifis.get(1).toString().contains("rssi=-70"));

        config.setWifi("Home", "pass1234");
        assertTrue(await(set).toString().contains("result=" + ApConstant.RESULT_SUCCESS + ","));
        assertEquals("pass1234", ap.wifi.optString("password"));

        set.set(null);
        config.setWifi("", "pass1234");
        assertTrue(await(set).toString().contains("result=" + ApConstant.RESULT_FAIL + ","));
        assertEquals("Home", ap.wifi.optString("ssid"));
        config.cancelConfig();
        ap.close();
    }
}
