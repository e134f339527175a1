package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.NetType;
import com.zenlavex.searchgateway.data.IpCache;

import java.util.regex.Pattern;

/**
 * Network state read from Android's ConnectivityManager. Values are those of {@link NetType}.
 */
public class NetUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return null;
        }
    }

    /**
     * @return true when a network is connected
     */
    public static boolean isNetworkEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return true when the connected network is wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return {@link NetType#NET_ERROR} (no network), {@link NetType#WIFI}, {@link NetType#GPRS}
     * (any mobile network) or {@link NetType#ETHERNET}
     */
    public static int judgeNetConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NET_ERROR;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            default:
                return NetType.GPRS;
        }
    }

    /**
     * Like {@link #judgeNetConnect} but tells the mobile generations apart:
     * 2 (2G), 4 (3G), 5 (3G+), 6 (4G and later), 7 (other mobile).
     */
    public static int judgeNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NET_ERROR;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (type == ConnectivityManager.TYPE_ETHERNET) {
            return NetType.ETHERNET;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.GPRS;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetType.GPRS_2;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetType.GPRS_3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.GPRS_4;
            default:
                return NetType.GPRS_5;
        }
    }

    public static String getNetStateStr(int netState) {
        switch (netState) {
            case NetType.NET_ERROR:
                return "NET_ERROR";
            case NetType.WIFI:
                return "WIFI";
            case NetType.GPRS:
                return "GPRS";
            case NetType.ETHERNET:
                return "ETHERNET";
            case NetType.GPRS_2:
                return "3G";
            case NetType.GPRS_3:
                return "3G+";
            case NetType.GPRS_4:
                return "4G";
            case NetType.GPRS_5:
                return "MOBILE";
            default:
                return "UNKNOWN(" + netState + ")";
        }
    }

    /**
     * @return true when the phone is joined to a device's own access point (provisioning wifi)
     */
    public static boolean isWifiDeviceAP(Context context) {
        if (!isWifi(context)) {
            return false;
        }
        String ssid = WifiUtil.getWifiSSID(context);
        return !StringUtil.isEmpty(ssid) && ssid.contains(ApConstant.AP_DEFAULT_SSID);
    }

    /**
     * @return true when the phone is on wifi and the hub's LAN address is known
     */
    public static boolean isLocalLan(Context context, String uid) {
        if (StringUtil.isEmpty(uid) || !isWifi(context)) {
            return false;
        }
        return !StringUtil.isEmpty(IpCache.getGatewayIp(context, uid));
    }

    /**
     * @return the broadcast address of the wifi network, or 255.255.255.255
     */
    public static String getBroadcastIp(Context context) {
        String broadcast = "255.255.255.255";
        if (context == null) {
            return broadcast;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
            if (dhcp != null && dhcp.ipAddress != 0 && dhcp.netmask != 0) {
                int value = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
                // DhcpInfo keeps the address little-endian.
                broadcast = (value & 0xFF) + "." + ((value >> 8) & 0xFF) + "."
                        + ((value >> 16) & 0xFF) + "." + ((value >> 24) & 0xFF);
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
        return broadcast;
    }

    public static boolean isIpv4(String ip) {
        return !StringUtil.isEmpty(ip) && IPV4.matcher(ip).matches();
    }
}
