/*
 * Sends an add-identify-info command over BLE through the BleRequest base class and passes the
 * outcome back on the main thread. A success or status result reaches the single
 * IdentifyInfoListener. A failure is posted on EventBus as a BleEvent instead, and the listener is
 * not called.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleAddIdentifyInfoResponse;

import de.greenrobot.event.EventBus;

/**
 * com.zenlavex.homemate.ble.IdentifyInfoRequester
 *
 * @describe 添加Identify Info请求
 */

public class IdentifyInfoRequester extends BleRequest<BleAddIdentifyInfoResponse> {

    private IdentifyInfoListener listener;

    /**
     * Sends an empty userId; requestIdentifyInfoWith supplies one. Both methods go through
     * sendRequest.
     */
    public void requestIdentifyInfo(int operate, String mac) {
        sendRequest(operate, mac, "");
    }

    public void requestIdentifyInfoWith(int operate, String mac, String userId) {
        sendRequest(operate, mac, userId);
    }

    public void sendRequest(int operate, String mac, String userId) {
        doRequestAsync(this, BleCmdBuilder.buildAddIdentifyCmd(operate, mac, userId));
    }

    public void setListener(IdentifyInfoListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unused")
    public interface IdentifyInfoListener {
        void onAddIdentifyInfo(int operate, int nbr, long serial);
    }

    /**
     * Builds a BleEvent with command 10, the device mac and the error code as its status, then
     * posts it to the default EventBus.
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int errorMsgCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(10);
        bleEvent.setMac(mac);
        bleEvent.setStatus(errorMsgCode);
        EventBus.getDefault().post(bleEvent);
    }

    @Override
    protected void onMainThreadResult(int status, BleAddIdentifyInfoResponse result) {
        notifyIdentifyInfo(status, result);
    }

    /**
     * A null result gives the listener 0 for both values. The third listener argument receives the
     * response timestamp.
     */
    protected void notifyIdentifyInfo(int status, BleAddIdentifyInfoResponse result) {
        int nbr = 0;
        long timeStamp = 0;
        if (result != null) {
            //识别信息-有效的nbr
            nbr = result.getValid_nbr();
            //识别信息-时间戳
            timeStamp = result.getTimestamp();
        }
        if (listener != null) {
            listener.onAddIdentifyInfo(status, nbr, timeStamp);
        }
    }
}
