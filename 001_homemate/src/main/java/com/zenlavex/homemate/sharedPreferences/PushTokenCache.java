/*
 * Reads push tokens and notify-enabled flags from BaseCache, with one key per push service. An
 * unset token reads as "" and an unset flag reads as false, so callers can treat an empty token as
 * having no token.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

public class PushTokenCache extends BaseCache {

    public static String getFcmToken() {
        return getString("fcm_token", "");
    }

    public static String getHuaweiToken() {
        return getString("huawei_token", "");
    }

    /**
     * 是否接收推送消息
     *
     * @return 是否接收
     */
    public static boolean isHuaweiReceiveNotifyEnabled() {
        return getBoolean("huawei_enable_receive_notify_msg", false);
    }

    public static String getMiuiToken() {
        return getString("miui_token", "");
    }

    /**
     * 是否接收推送消息
     *
     * @return 是否接收
     */
    public static boolean isFcmReceiveNotifyEnabled() {
        return getBoolean("fcm_enable_receive_notify_msg", false);
    }

}
