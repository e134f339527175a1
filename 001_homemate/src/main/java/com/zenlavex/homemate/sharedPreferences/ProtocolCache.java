/*
 * Stores the server protocol version string and an IDC number through BaseCache, and decides from
 * the stored version whether the protocol counts as outdated.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.StringUtil;

public class ProtocolCache extends BaseCache {
    private static String PROTOCOL_VERSION_KEY = "HOMEMATE_PROTOCOL_VERSION";
    //常量IDC:Internet Data Center 数据中心
    private static String IDC_KEY = "HOMEMATE_IDC";

    /**
     * 保存IDC
     *
     * @param idc
     */
    public static void saveIdc(int idc) {
        putInt(IDC_KEY, idc);
    }

    /**
     * 保存协议版本号
     *
     * @param protocol
     */
    public static void saveProtocolVersion(String protocol) {
        putString(PROTOCOL_VERSION_KEY, protocol);
    }

    /**
     * 获取协议版本号
     *
     * @return 协议版本号
     */
    public static String getProtocolVersion() {
        return getString(PROTOCOL_VERSION_KEY);
    }

    /**
     * 判断协议是否过期
     *
     * @return 协议是否过期
     */
    public static boolean isProtocolOutdated() {
        String protocol = getProtocolVersion();

        // An absent or empty version counts as outdated; otherwise the result is whatever
        // StringUtil.isGreaterThanCritialVersion reports for "2.4.0" against the stored version.
        return TextUtils.isEmpty(protocol) || StringUtil.isGreaterThanCritialVersion("2.4.0", protocol);
    }
}
