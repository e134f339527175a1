package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 设备的本地缓存（设备型号，见DeviceModelCache）
 */
public class DeviceCache {

    /**
     * 删除设备时清除其缓存
     */
    public static void remove(String deviceId) {
        DeviceModelCache.removeDeviceModelId(ViHomeApplication.getAppContext(), deviceId);
    }
}
