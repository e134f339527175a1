package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceModelCache {

    private static final String TAG = DeviceModelCache.class.getSimpleName();

    public static String getDeviceModelId(Context context, String deviceId) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_model_id_spf_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(buildModelIdKey(deviceId), "");
    }

    private static String buildModelIdKey(String deviceId) {
        return deviceId + "DeviceModelId";
    }
}
