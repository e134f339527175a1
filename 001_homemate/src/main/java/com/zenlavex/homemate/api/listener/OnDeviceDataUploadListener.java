/*
 * Callback interface for device data uploads; each call carries a uid, a device id, an int key and
 * a JSON payload.
 */
package com.zenlavex.homemate.api.listener;

import org.json.JSONObject;

public interface OnDeviceDataUploadListener {

    void onDeviceDataUpload(String uid, String deviceId, int key, JSONObject data);
}
