package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.PhoneUniqueId;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

/**
 * 手机标识及提示框上次显示时间
 */
public class DeviceIdPreferences extends BaseCache {

    /**
     * app唯一标识
     */
    public static String getUuid() {
        return AppInfoCache.getAppUuid();
    }

    /**
     * 手机唯一标识
     */
    public static String getDeviceId() {
        return PhoneUniqueId.getPhoneUniqueId(ViHomeApplication.getAppContext());
    }

    /**
     * 名为name的提示上次显示的时间（毫秒），未显示过为0
     */
    public static long getTime(String name) {
        return getLong(getKey(name, "show_time"));
    }
}
