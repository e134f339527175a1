/*
 * Sends the command from buildEmptyCmd and reports only the status to OtaStopCallback; failure
 * events carry the sent command's code through the base onAsyncException.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

/**
 * 介绍：停止OTA升级
 */
public class OtaStopRequest extends BleRequest<BaseBleResponse> {
    //停止OTA升级回调
    protected void onOtaStopResult(int status, BaseBleResponse response) {
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onOTAStop(status);
        }
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        onOtaStopResult(status, response);
    }

    public void setListener(OtaStopCallback listener) {
        this.listener = listener;
    }

    private OtaStopCallback listener;

    public interface OtaStopCallback {
        void onOTAStop(int status);
    }

    public void stopOta() {
        doRequestAsync(this, BleCmdBuilder.buildEmptyCmd());
    }
}
