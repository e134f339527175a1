package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * uid对应的型号，存于DeviceModelCache
 */
public class DeviceModelPreferences {

    public static void saveModel(String uid, String model) {
        DeviceModelCache.saveDeviceModelId(ViHomeApplication.getAppContext(), uid, model);
    }

    public static String getModel(String uid) {
        return DeviceModelCache.getDeviceModelId(ViHomeApplication.getAppContext(), uid);
    }
}
