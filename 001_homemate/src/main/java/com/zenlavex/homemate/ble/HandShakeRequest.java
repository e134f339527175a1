/*
 * Sends the command from buildSyncCmd and forwards the resulting status to HandShakeCallback on
 * the main thread. Failures and timeouts are posted as events with command code 170.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 介绍：发送蓝牙握手指令
 */
public class HandShakeRequest extends BleRequest<BaseBleResponse> {

    public void requestHandShake() {
        doRequestAsync(this, BleCmdBuilder.buildSyncCmd());
    }

    //握手指令结果回调
    protected void onHandShakeResult(int status, BaseBleResponse response) {
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onHandShake(status);
        }
    }

    /**
     * 向主线程发消息
     *  @param mac
     * @param serial
     * @param status
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(170);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    private HandShakeCallback listener;

    public void setListener(HandShakeCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        onHandShakeResult(status, response);
    }

    public interface HandShakeCallback {
        void onHandShake(int errorCode);
    }
}
