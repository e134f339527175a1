package com.zenlavex.homemate.ble.listener;

/**
 * Reports progress as sent bytes out of total for the write to the device with the given MAC.
 */
public interface OnDataSendCallBack {
    void onProgress(String mac, long sent, long total);

    void onFinish();
}
