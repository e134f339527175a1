/*
 * Starts fingerprint input with a timeout and forwards the status, plus the value of getUserId
 * from the parsed reply, to FingerInputCallback on the main thread.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 介绍：门锁指纹录入
 */
public class FingerInputRequest extends BleRequest<BaseBleResponse> {

    public void startFingerInput(int timeout) {
        doRequestAsync(this, BleCmdBuilder.buildQueryUserInfoCmd(timeout));
    }

    private FingerInputCallback listener;

    public void setListener(FingerInputCallback listener) {
        this.listener = listener;
    }

    //指纹录入回调结果
    protected void onFingerInputResult(int status, BaseBleResponse response) {
        // Stays 0 when no response was parsed; otherwise it holds the reply's getUserId.
        int timestamp = 0;
        if (response != null) {
            timestamp = response.getUserId();
        }
        if (listener != null) {
            listener.onCancelFingerInput(status, timestamp);
        }
    }

    /**
     * 向主线程发消息
     *
     * @param mac
     * @param serial
     * @param status
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        // Local failures and timeouts are posted with command code 12.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(12);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        onFingerInputResult(status, response);
    }

    public interface FingerInputCallback {
        void onCancelFingerInput(int status, int timestamp);
    }
}
