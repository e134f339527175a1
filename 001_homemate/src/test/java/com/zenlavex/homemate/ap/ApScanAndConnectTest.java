package com.zenlavex.homemate.ap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.JobTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP setup: the device's access point is found by scan, joined, and its gateway handed on; no access point is reported. */
public class ApScanAndConnectTest extends JobTestBase {

    private final AtomicReference<String> connecting = new AtomicReference<>();
    private final AtomicReference<String[]> connected = new AtomicReference<>();
    private final AtomicReference<Boolean> empty = new AtomicReference<>();

    private ApScanAndConnect newScan(Context app) {
        return new ApScanAndConnect(app) {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onScanEmpty() {
                empty.set(true);
            }

            @Override
            public void onStartConnect(String ssid) {
                connecting.set(ssid);
            }

            @Override
            public void onConnected(String ssid, String dhcpIp) {
                connected.set(new String[]{ssid, dhcpIp});
            }

            @Override
            public void onTimeout() {
            }
        };
    }

    private static boolean wifiActive(ConnectivityManager cm) {
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.getType() == ConnectivityManager.TYPE_WIFI && active.isConnected();
    }

    private static boolean configured(WifiManager wifi, String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findsAndJoinsAccessPoint() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult other = new ScanResult();
        other.SSID = "Neighbour";
        other.BSSID = "11:22:33:44:55:66";
        ScanResult ap = new ScanResult();
        ap.SSID = "HM-AP-01";
        ap.BSSID = "aa:bb:cc:dd:ee:01";
        shadowOf(wifi).setScanResults(Arrays.asList(other, ap));
        assertTrue(!wifiActive(cm));

        newScan(app).start("HM-AP");
        assertEquals("HM-AP-01", await(connecting));
        // the join runs on a worker thread and ends with reconnect(), which (in the Wi-Fi shadow)
        // writes its own connection info and DHCP info and then makes Wi-Fi the active network:
        // wait for that last step, so the AP's answer below is not overwritten by it
        long end = System.currentTimeMillis() + 20000;
        while (!wifiActive(cm) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(wifiActive(cm));
        assertTrue(configured(wifi, "HM-AP-01"));

        // the device's access point accepts the phone: associated, gateway 192.168.5.1
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HM-AP-01");
        shadowOf(info).setBSSID(ap.BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 5 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        assertEquals("HM-AP-01", await(connected)[0]);
        assertEquals("192.168.5.1", connected.get()[1]);

        // no access point in range
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        newScan(app).start("HM-AP");
        assertTrue(await(empty));
    }
}
