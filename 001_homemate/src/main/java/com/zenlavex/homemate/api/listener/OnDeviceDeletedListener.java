package com.zenlavex.homemate.api.listener;

/**
 * A device was deleted (report from the server or hub).
 */
public interface OnDeviceDeletedListener {

    void onDeviceDeleted(String uid, String deviceId);
}
