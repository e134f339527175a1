/*
 * Maps device ids to model ids in its own "device_model_id_spf_name" preferences file, with one
 * key per device built by buildModelIdKey. A null context makes reads return "" and writes do
 * nothing.
 */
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

    /**
     * Passes the uid as the device id, so it reads the same entry that saveDeviceModelId wrote for
     * that string.
     */
    public static String getModel(Context context, String uid) {
        return getDeviceModelId(context, uid);
    }

    public static void saveDeviceModelId(Context context, String deviceId, String modelId) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_model_id_spf_name", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory value is visible to
        // getDeviceModelId at once.
        sharedPreferences.edit().putString(buildModelIdKey(deviceId), modelId).apply();
    }

    public static void removeDeviceModelId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_model_id_spf_name", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(buildModelIdKey(deviceId)).apply();
    }

    private static String buildModelIdKey(String deviceId) {
        // For example, deviceId "abc" gives the key "abcDeviceModelId".
        return deviceId + "DeviceModelId";
    }
}
