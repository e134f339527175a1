/*
 * Sends a plain query command to the lock in the background and hands the parsed device info, with
 * its status code, to the registered callback through onMainThreadResult. If the background task
 * fails, no callback is made; a BleEvent tagged with cmd 4 and carrying the lock's mac, the
 * request serial and the status is posted on the default EventBus instead.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;

import de.greenrobot.event.EventBus;

/**
 * 设备信息查询
 */
public class DeviceInfoRequest extends BleRequest<BleQueryDeviceInfoResponse> {

    public interface DeviceInfoCallback {
        /**
         * 设备信息查询结果
         *
         * @param status 状态码
         * @param data   设备信息对象
         */
        void onQueryResult(int status, BleQueryDeviceInfoResponse data);
    }

    /**
     * Optional; while it is null, query results are silently dropped.
     */
    private DeviceInfoCallback callback;

    public void queryDeviceInfo() {
        doRequestAsync(this, BleCmdBuilder.buildPlainCmd());
    }

    protected void handleResult(int status, BleQueryDeviceInfoResponse response) {
        if (callback != null) {
            callback.onQueryResult(status, response);
        }
    }

    public void setCallback(DeviceInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * 耗时任务执行异常，发送异常事件
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");
        // Cmd 4 tells this failure apart from the 3 and 6 used by the time-sync and join-status
        // requests, which post the same event shape.
        bleEvent.setCmd(4);
        bleEvent.setMac(mac);
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);
    }

    @Override
    protected void onMainThreadResult(int status, BleQueryDeviceInfoResponse result) {
        handleResult(status, result);
    }

}
