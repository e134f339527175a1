package com.zenlavex.homemate.ble.listener;

/**
 * Reports progress as curr out of total for the transfer identified by serial.
 */
public interface OnDataSendCallBack {
    void onProgress(String serial, long total, long curr);

    void onFinish();
}
