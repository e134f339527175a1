/*
 * Wraps Android's WifiManager to turn Wi-Fi on and off, scan for an SSID by keyword, build and
 * enable network configurations, read the current connection and gateway, and forget saved
 * networks. Every method works through the one WifiManager fetched in the constructor, and most
 * check it for null first. The password-based auto-connect paths hand off to a
 * WifiAutoConnectManager built on that same manager. The platform stores SSIDs wrapped in double
 * quotes, so the code adds quotes through ApUtil before comparing or writing configurations and
 * strips them before returning names. getSecurityType maps device records or scan results onto the
 * TYPE_ strings that connectWifi and autoConnectWifi accept.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.AndroidSystemTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * AP wifi的工具类
 */

public class ApWifiHelper {
    private static final String TAG = ApWifiHelper.class.getSimpleName();
    /**
     * All-zero BSSID; scanWifiNameStartWith and getSSID treat a result or connection carrying it
     * as having no real access point.
     */
    private static final String NULL_POINT = "00:00:00:00:00:00";
    /**
     * 空密码 WiFi认证模式
     */
    public static final String WIFI_AUTH_OPEN = "";
    /**
     * WPS 认证模式
     */
    public static final String WIFI_AUTH_SHARE = "[WPS][ESS]";
    /**
     * 漫游 认证模式
     */
    public static final String WIFI_AUTH_ROAM = "[ESS]";

    /**
     * These four names are what both getSecurityType overloads return and what autoConnectWifi and
     * createWifiInfo compare against. Any other value leads to no connect call in autoConnectWifi
     * and to an SSID-only configuration in createWifiInfo.
     */
    public static final String TYPE_WPA2 = "WPA2";
    public static final String TYPE_WPA = "WPA";
    public static final String TYPE_WEP = "WEP";
    public static final String TYPE_NONE = "NONE";

    /**
     * Shared by every method; most of them return a neutral value (false, null or nothing) when it
     * is null instead of calling through.
     */
    private WifiManager mWifiManager;
    /**
     * Created once in the constructor on the same WifiManager and used only by autoConnectAp and
     * autoConnectWifi.
     */
    private WifiAutoConnectManager wifiAutoConnectManager;

    public ApWifiHelper(Context context) {
        this.mWifiManager = AndroidSystemTool.getWifiManager(context);
        wifiAutoConnectManager = new WifiAutoConnectManager(mWifiManager);
    }

    /**
     * 断开当前的WiFi连接。
     *
     */
    public void disConnectWifi() {
        // Short-circuits so disconnect is only requested when a manager exists; the logged value
        // is false otherwise.
        boolean isDisconnectWifi = mWifiManager != null && mWifiManager.disconnect();
        MyLogger.sLog().d("isDisconnectWifi:" + isDisconnectWifi);
    }

    /**
     * 打开WiFi
     */
    public void enableWifi() {
        if (mWifiManager != null) {
            // Only requests a change when Wi-Fi is currently off, so calling this on an enabled
            // radio does nothing.
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
                MyLogger.sLog().d("isWifiEnabled:" + true);
            }
        }
    }

    /**
     * 是否打开WiFi
     *
     * @param isEnable true：开启  false：关闭
     */
    public boolean enableWifi(boolean isEnable) {

        if (mWifiManager != null) {
            // Passes the platform's accept/refuse result straight back; false is also returned
            // when there is no manager.
            boolean result = mWifiManager.setWifiEnabled(isEnable);
            MyLogger.sLog().d("isWifiEnabled:" + isEnable);
            MyLogger.sLog().d("isWifiEnabled result:" + result);
            return result;
        }
        return false;
    }

    /**
     * 判断WiFi是否开启
     *
     * @return
     */
    public boolean isOpenWifi() {
        if (mWifiManager != null) {
            int state = mWifiManager.getWifiState();
            // ENABLING counts as open, so a check made right after enableWifi already reports true
            // before the radio is fully up.
            return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
        }
        return false;
    }

    /**
     * 根据ssid名称关键字从周围扫描的WiFi列表中获取正确的SSID
     *
     * @param ssid
     * @return
     */
    public String scanWifiNameStartWith(String ssid) {
        // Three outcomes are possible: the matched unquoted SSID, "" for a null keyword, no match
        // or a refused scan, and "empty" when the scan list holds nothing usable.
        if (ssid == null) {
            return "";
        }

        // startScan only requests a scan, so getScanResults returns the most recently completed
        // results, not necessarily ones from this request.
        if (mWifiManager != null && mWifiManager.startScan()) {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            if (scanResults == null || scanResults.isEmpty()) {
                return "empty";
            }
            if (scanResults.size() == 1 && NULL_POINT.equals(scanResults.get(0).BSSID)) {
                // 某些版本的手机，需要打开位置权限，否则获取到的扫描结果只有一条，为无效MAC
                MyLogger.kLog().w("禁用定位权限扫描结果");
                return "empty";
            }

            for (ScanResult wifiResult : scanResults) {
                String ssidNeed = wifiResult.SSID;
                if (ssidNeed == null) {
                    continue;
                }
                MyLogger.sLog().d("ssid:" + ssidNeed);

                // Matching is a substring test on the unquoted name, and the first hit in list
                // order wins. For example, keyword "Mate" against ["Home", "\"Mate_1A\""] returns
                // "Mate_1A".
                ssidNeed = ApUtil.removeDoubleQuotes(ssidNeed);
                if (ssidNeed.contains(ssid)) {
                    return ssidNeed;
                }
            }
        } else {
            Log.e(TAG, "scan fail");
        }
        return "";
    }

    /**
     * 判断连接的当前WiFi是否无密码
     *
     * @return true：表示无密码  false：表示有密码
     */
    public boolean currentWifiSecurityIsNone() {
        if (mWifiManager == null) {
            return false;
        }
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return false;
        }
        WifiInfo wifiInfo = getWifiInfo();
        // The saved entry must match on both the unquoted SSID and the networkId, so when several
        // saved entries share a name, the one actually connected decides.
        String ssid = ApUtil.removeDoubleQuotes(wifiInfo.getSSID());
        for (WifiConfiguration configuredWifi : configuredNetworks) {
            String ssidConfig = ApUtil.removeDoubleQuotes(configuredWifi.SSID);
            if (ssid.equals(ssidConfig) && wifiInfo.getNetworkId() == configuredWifi.networkId) {
                // Any of WPA_PSK, WPA_EAP or IEEE8021X means a password is used. Key management
                // NONE covers both open and WEP networks, so those cases are told apart by whether
                // wepKeys[0] is null. No matching entry yields false, meaning a password is
                // assumed.
                if (configuredWifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                        || configuredWifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || configuredWifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    //WiFi有加密方式
                    return false;
                } else {
                    //判断WiFi密码是否为空
                    return configuredWifi.wepKeys[0] == null;
                }
            }
        }
        return false;
    }

    /**
     * 连接到指定的WiFi
     *
     * @param ssid
     */
    public boolean connectAp(String ssid) {
        Log.i(TAG, "ssid:" + ssid);
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Builds an open-network configuration from scratch. Clearing each bit set first leaves
        // only the flags set below.
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The SSID is quoted so the platform reads it as a plain text name.
        config.SSID = ApUtil.addDoubleQuotes(ssid);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Maximum priority ranks this network above other saved ones when the system chooses what
        // to join.
        config.priority = Integer.MAX_VALUE;
        int netId = mWifiManager.addNetwork(config);
        mWifiManager.enableNetwork(netId, true);
        // The returned value is only that of reconnect, not of addNetwork or enableNetwork.
        return mWifiManager.reconnect();
    }

    /**
     * 智能家居：自动连接AP
     *
     * @param ssid
     */
    public void autoConnectAp(String ssid) {
        MyLogger.wulog().i("ssid=" + ssid);
        if (wifiAutoConnectManager == null){
            return;
        }
        // An empty or null SSID is ignored without any connect attempt.
        if(!TextUtils.isEmpty(ssid)){
            // Open networks are joined with an empty password and the no-password cipher type.
            wifiAutoConnectManager.connect(ssid, "", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
        }
    }

    /**
     * 根据加密方式，自动连接WiFi
     *
     * @param ssid     WiFi名称
     * @param password WiFi密码
     * @param type     加密方式
     */
    public void autoConnectWifi(String ssid, String password, String type) {
        MyLogger.wulog().i("ssid=" + ssid + " type=" + type);
        if (wifiAutoConnectManager == null) {
            return;
        }
        if (!TextUtils.isEmpty(ssid)) {
            // Only the four TYPE_ strings trigger a connect; any other type leaves the call with
            // no effect.
            switch (type) {
                case TYPE_WEP:
                    wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WEP);
                    break;
                case TYPE_WPA:
                    wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                    break;
                case TYPE_WPA2:
                    wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA2);
                    break;
                case TYPE_NONE:
                    wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
                    break;
            }
        }
    }

    /**
     * 通过networkId连接WiFi
     *
     * @param networkId
     */
    public boolean connectWifi(int networkId) {
        MyLogger.sLog().d("networkId:" + networkId);
        boolean result = false;
        if (mWifiManager != null) {
            // reconnect is only attempted when enabling succeeded, so the result is true only if
            // both steps report success.
            result = mWifiManager.enableNetwork(networkId, true);
            if (result) {
                result = mWifiManager.reconnect();
            }
        }
        return result;
    }

    /**
     * A network counts as secured when auth is anything but "OPEN" or the cipher is anything but
     * "NONE". WPA2 is tested before WPA because "WPA2" also contains "WPA". Examples: auth
     * "WPA2PSK" gives WPA2; auth "OPEN" with enc "WEP" gives WEP; both null gives NONE.
     */
    public static String getSecurityType(EntityWifi wifi) {
        String result = TYPE_NONE;

        String authMode = wifi.getAuth();
        String cipherValue = wifi.getEnc();

        if ((authMode != null && !authMode.equals("OPEN")) || (cipherValue != null && !cipherValue.equals("NONE"))) {
            if (authMode != null && authMode.contains("WPA2")) {
                result = TYPE_WPA2;
            } else if (authMode != null && authMode.contains(TYPE_WPA)) {
                result = TYPE_WPA;
            } else {
                result = TYPE_WEP;
            }
        }
        return result;
    }

    /**
     * Checked from strongest to weakest, so a mixed capability string such as
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives WPA2. Only all-upper or all-lower spellings
     * match.
     */
    public static String getSecurityType(ScanResult scanResult) {
        String capability = scanResult.capabilities;
        String security = TYPE_NONE;

        if (capability.contains("WPA2") || capability.contains("wpa2")) {
            security = TYPE_WPA2;
        } else if (capability.contains("WPA") || capability.contains("wpa")) {
            security = TYPE_WPA;
        } else if (capability.contains("WEP") || capability.contains("wep")) {
            security = TYPE_WEP;
        }
        return security;
    }

    /**
     * 连接wifi
     *
     * @param SSID
     * @param password
     * @param type
     */
    public void connectWifi(String SSID, String password, String type) {
        if (mWifiManager == null) {
            MyLogger.kLog().e("mWifiManager is null");
            return;
        }

        // Can return an already saved configuration rather than a new one, in which case
        // addNetwork is given that saved entry.
        WifiConfiguration wifiConfig = createWifiInfo(SSID, password, type);

        int netID = mWifiManager.addNetwork(wifiConfig);
        MyLogger.kLog().d("SSID:" + SSID + ",netID:" + netID);
        // Every saved network, the one just added included, is disabled so the system cannot fall
        // back to another one. The enableNetwork call below re-enables netID and disables the
        // others again.
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (!CollectionUtils.isEmpty(configuredNetworks)) {
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                mWifiManager.disableNetwork(wifiConfiguration.networkId);
            }
        }

        boolean enable = mWifiManager.enableNetwork(netID, true);
        if (enable) {
            boolean connected = mWifiManager.reconnect();
            if (!connected) {
                MyLogger.kLog().w("Fail to connect wifi " + wifiConfig);
            }
        } else {
            MyLogger.kLog().w("Fail to enable network " + wifiConfig);
        }

    }

    private WifiConfiguration createWifiInfo(String SSID, String password,
                                             String type) {
        MyLogger.sLog().d("SSID:" + SSID + " type:" + type);
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = ApUtil.addDoubleQuotes(SSID);
        // When the SSID is already saved, the saved entry is returned as is, so the password and
        // type passed in are not applied to it.
        WifiConfiguration tempConfig = this.exist(SSID);

        if (tempConfig != null) {
            return tempConfig;

        } else {
            // Open network: key management NONE plus an empty quoted WEP key in slot 0.
            if (type.equals(TYPE_NONE)) {// WIFICIPHER_NOPASS
                config.wepKeys[0] = "\"" + "" + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
            } else if (type.equals(TYPE_WEP)) { // WIFICIPHER_WEP
                // WEP: shared-key authentication with the password in key slot 0. hiddenSSID lets
                // the network be joined even when it does not broadcast its name.
                config.hiddenSSID = true;
                config.wepKeys[0] = ApUtil.addDoubleQuotes(password);
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
            } else if (type.equals(TYPE_WPA) || type.equals(TYPE_WPA2)) { // WIFICIPHER_WPA
                config.preSharedKey = ApUtil.addDoubleQuotes(password);
                config.hiddenSSID = true;
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.CCMP);
                config.status = WifiConfiguration.Status.ENABLED;
            }
        }
        return config;
    }


    /**
     * 查看是否保存过
     *
     * @param SSID
     * @return
     */
    public WifiConfiguration exist(String SSID) {
        if (mWifiManager == null) {
            return null;
        }
        List<WifiConfiguration> existingConfigs = mWifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Compares against the quoted form, so only saved entries stored as quoted text names
            // can match; the first match is returned.
            if (existingConfig.SSID.equals(ApUtil.addDoubleQuotes(SSID))) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 获取当前连接上的WiFi名称，去除双引号
     *
     * @return 返回WiFi名称
     */
    public String getSSID() {
        // Returns null with no connection info, "" when the BSSID is missing or all zeros (not
        // associated), and otherwise the name without quotes.
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null) {
            return null;
        }
        String macAddress = wifiInfo.getBSSID();
        if (macAddress == null || macAddress.equals(NULL_POINT)) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        ssid = ApUtil.removeDoubleQuotes(ssid);
        MyLogger.sLog().d("ssid:" + ssid);
        return ssid;
    }

    /**
     * 判断WiFi是否已连接
     *
     * @return
     */
    public boolean isAPConnected(String ssidKeyword) {
        String ssid = getSSID();
        // A null or empty SSID skips the keyword check, leaving the decision to the gateway alone;
        // a readable SSID without the keyword fails at once.
        if (!TextUtils.isEmpty(ssid) && !ssid.contains(ssidKeyword)) {
            return false;
        }

        String ip = getDhcpIp();
        if (ip != null && !ip.equals("0.0.0.0")
                && (ip.startsWith("172.31.254") || ip.startsWith("192.168.5") || ip.startsWith("192.168.2"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取ip地址
     *
     * @return ipAddress
     */
    public String getWifiIp() {
        WifiInfo wifiInfo = getWifiInfo();
        String ipAddress = null;
        if (wifiInfo != null) {
            ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            MyLogger.sLog().d("ip:" + ipAddress);
        }
        return ipAddress;
    }

    public WifiInfo getWifiInfo() {
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        MyLogger.sLog().d("wifiInfo:" + wifiInfo);
        return wifiInfo;
    }

    /**
     * 获取网关
     *
     * @return
     */
    public String getDhcpIp() {
        String ipAddress = null;
        DhcpInfo dhcpInfo = getDhcpInfo();
        if (dhcpInfo != null) {
            // Reports the gateway address, not the phone's own address, despite the method name.
            ipAddress = Formatter.formatIpAddress(dhcpInfo.gateway);
            MyLogger.wulog().d("dhcpIp:" + ipAddress);
        }
        return ipAddress;
    }

    public DhcpInfo getDhcpInfo() {
        if (mWifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        MyLogger.sLog().d("dhcpInfo:" + dhcpInfo);
        return dhcpInfo;
    }

    /**
     * 获取扫描出来的WiFi列表
     *
     * @return
     */
    public List<ScanResult> scanResultList() {
        // null means no manager or a refused scan request, which differs from an empty list of
        // results.
        if (mWifiManager != null && mWifiManager.startScan()) {
            return mWifiManager.getScanResults();
        }
        return null;
    }

    /**
     * A null capabilities string counts as needing a password. Otherwise only the exact trimmed
     * values "", "[ESS]" and "[WPS][ESS]" count as open, so "[ESS][WPS]" still needs a password.
     */
    public static boolean isNeedPassword(ScanResult scanResults) {
        boolean need = true;
        if (scanResults.capabilities != null) {
            String capability = scanResults.capabilities.trim();
            if (capability == null || capability.equals("")
                    || capability.equals("[ESS]")
                    || capability.equals("[WPS][ESS]")) {
                need = false;
            } else {
                need = true;
            }
        }
        return need;
    }

    /**
     * 根据名字匹配已保存在手机中的WiFi并删除
     *
     * @param SSID
     */
    public void forgetWifi(String SSID) {
        // Empty names are ignored so no saved entry is matched against an empty SSID.
        if (StringUtil.isEmpty(SSID)) {
            return;
        }
        //匹配手机中保存的WiFi,并忽略
        removeWifiBySsid(SSID);
    }

    /**
     * 保存WiFi
     */
    public void saveWifi() {
        if (mWifiManager != null) {
            // The result is only logged; callers get no success indication.
            boolean save = mWifiManager.saveConfiguration();
            if (save) {
                MyLogger.wulog().i("保存WiFi成功");
            } else {
                MyLogger.wulog().i("保存WiFi失败");
            }
        }
    }

    /////////////**********移除用户的操作***************//////////////////////

    /**
     * 通过SSID删除WiFi配置信息
     *
     * @param SSID
     */
    public void removeWifiBySsid(String SSID) {
        if (mWifiManager == null) {
            return;
        }
        List<WifiConfiguration> wifiConfigs = mWifiManager
                .getConfiguredNetworks();
        if (wifiConfigs != null) {
            for (WifiConfiguration wifiConfig : wifiConfigs) {
                // Both sides go through StringUtil.checkDoubleQuotes so they are compared in the
                // same quoting form. Every matching entry is removed, with the configuration saved
                // after each removal.
                if (StringUtil.checkDoubleQuotes(wifiConfig.SSID)
                        .equals(StringUtil.checkDoubleQuotes(SSID))) {
                    mWifiManager.removeNetwork(wifiConfig.networkId);
                    mWifiManager.saveConfiguration();
                }
            }
        }
    }

    /**
     * 删除所有当前配置的所有WiFi配置信息
     */
    public void removeAllWifi() {
        if (mWifiManager == null) {
            return;
        }
        List<WifiConfiguration> wifiConfigs = mWifiManager
                .getConfiguredNetworks();
        if (wifiConfigs != null) {
            for (WifiConfiguration wifiConfig : wifiConfigs) {
                // Removes every saved network one by one, saving after each removal, so the
                // networks removed before any interruption stay removed.
                mWifiManager.removeNetwork(wifiConfig.networkId);
                mWifiManager.saveConfiguration();
            }
        }

    }
}
