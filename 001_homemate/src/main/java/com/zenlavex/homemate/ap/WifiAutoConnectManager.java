package com.zenlavex.homemate.ap;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.List;

/**
 * Joins a Wi-Fi network on a worker thread: switches Wi-Fi on, replaces any saved profile of the
 * SSID with a new one and connects to it. The result shows up as a network change.
 */
public class WifiAutoConnectManager {

    /**
     * Longest wait for Wi-Fi to come on, in ms.
     */
    private static final int ENABLE_TIMEOUT = 10 * 1000;
    private static final int ENABLE_POLL = 200;

    private final WifiManager wifiManager;

    public enum WifiCipherType {
        WIFICIPHER_NOPASS,
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_WPA2
    }

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void connect(String ssid, String password, WifiCipherType type) {
        new Thread(new ConnectRunnable(ssid, password, type)).start();
    }

    private class ConnectRunnable implements Runnable {
        private final String ssid;
        private final String password;
        private final WifiCipherType type;

        ConnectRunnable(String ssid, String password, WifiCipherType type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
        }

        @Override
        public void run() {
            if (wifiManager == null) {
                MyLogger.wulog().e("wifiManager is null");
                return;
            }
            if (!openWifi()) {
                MyLogger.wulog().e("wifi could not be enabled");
                return;
            }
            WifiConfiguration saved = findSaved(ssid);
            if (saved != null) {
                wifiManager.removeNetwork(saved.networkId);
            }
            WifiConfiguration config = createConfig(ssid, password, type);
            int netId = wifiManager.addNetwork(config);
            boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
            boolean reconnect = enabled && wifiManager.reconnect();
            MyLogger.wulog().i("ssid=" + ssid + ",netId=" + netId + ",enabled=" + enabled + ",reconnect=" + reconnect);
        }
    }

    /**
     * @return true once Wi-Fi is on
     */
    private boolean openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        long end = System.currentTimeMillis() + ENABLE_TIMEOUT;
        while (!wifiManager.isWifiEnabled() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(ENABLE_POLL);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return wifiManager.isWifiEnabled();
    }

    private WifiConfiguration findSaved(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            String quoted = ApUtil.addDoubleQuotes(ssid);
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    private WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = ApUtil.addDoubleQuotes(ssid);
        switch (type) {
            case WIFICIPHER_WEP:
                if (!TextUtils.isEmpty(password)) {
                    // A hex key of 10, 26 or 58 digits is given bare, any other key as a string.
                    config.wepKeys[0] = isHexWepKey(password) ? password : ApUtil.addDoubleQuotes(password);
                }
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;
            case WIFICIPHER_WPA:
                config.preSharedKey = ApUtil.addDoubleQuotes(password);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.status = WifiConfiguration.Status.ENABLED;
                break;
            case WIFICIPHER_WPA2:
                config.preSharedKey = ApUtil.addDoubleQuotes(password);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.status = WifiConfiguration.Status.ENABLED;
                break;
            case WIFICIPHER_NOPASS:
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    private static boolean isHexWepKey(String key) {
        int length = key.length();
        return (length == 10 || length == 26 || length == 58) && key.matches("[0-9A-Fa-f]+");
    }
}
