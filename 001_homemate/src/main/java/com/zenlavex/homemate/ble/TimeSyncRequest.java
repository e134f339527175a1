/*
 * Sends a timestamp command to the lock and reports only the status code to the callback, after
 * stopping result processing. If the background task fails, a BleEvent with cmd 3 is posted on the
 * default EventBus instead of calling the callback.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 时间同步
 */
public class TimeSyncRequest extends BleRequest<BaseBleResponse> {

    public interface TimeSyncCallback {
        void onTimeSync(int status);
    }

    private TimeSyncCallback callback;

    public void syncTime() {
        doRequestAsync(this, BleCmdBuilder.buildTimestampCmd());
    }

    protected void handleResult(int status, BaseBleResponse value) {
        // Ends the request's processing before notifying, so the callback is the last step of this
        // request.
        stopProcessResult();
        if (callback != null) {
            callback.onTimeSync(status);
        }
    }

    /**
     * 耗时任务执行异常，发送异常事件
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(3);
        bleEvent.setMac(mac);
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);
    }

    public void setCallback(TimeSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse result) {
        handleResult(status, result);
    }
}
