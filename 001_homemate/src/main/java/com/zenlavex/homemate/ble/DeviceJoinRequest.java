/*
 * Puts the lock into pairing for the given timeout and reports only the status to
 * DeviceJoinCallback; the parsed BaseBleResponse is not passed on.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 介绍：新设备/用户添加(进入配对模式)
 */
public class DeviceJoinRequest extends BleRequest<BaseBleResponse> {
    private static final String TAG = DeviceJoinRequest.class.getSimpleName();

    public void joinDevice(int timeout) {
        doRequestAsync(this, BleCmdBuilder.buildDeviceJoinCmd(timeout));
    }

    private DeviceJoinCallback callback;

    public void setCallback(DeviceJoinCallback callback) {
        this.callback = callback;
    }

    //进入配对结果回调
    protected void onDeviceJoinResult(int status, BaseBleResponse response) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onDeviceJoin(status);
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
        // Local failures and timeouts are posted with command code 5.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(5);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        onDeviceJoinResult(status, response);
    }


    public interface DeviceJoinCallback {
        void onDeviceJoin(int status);
    }
}
