/*
 * Sends a clear-alarm command for a gateway with a mode and hands the reply event to
 * eventDataListener; there is no abstract result callback. Replies arrive through EventBus in
 * onEventMainThread, while a send failure becomes a ClearArmEvent given straight to the listener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.ClearArmEvent;

/**
 * description：清除报警请求
 */
public class ClearArmRequest extends BaseRequest {


    private static final String TAG = ClearArmRequest.class.getSimpleName();
    private String uid;
    private String deviceId;

    public ClearArmRequest(Context mContext) {
        // Assigns the context field inherited from BaseRequest, which clearArm passes to
        // CommandFactory and doRequestAsync.
        this.mContext = mContext;
    }

    public void clearArm(String uid, String gatewayId, int mode) {
        this.uid = uid;
        this.deviceId = gatewayId;
        Command command = CommandFactory.newClearArmCommand(mContext, uid, gatewayId, mode);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClearArmEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 151) {
            unregisterEvent(this);
            // When isUpdateData returns true the method returns after unregistering, so
            // stopRequest and the listener are skipped.
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure event carries cmd 151 like a reply but bypasses EventBus, so needProcess and
        // stopRequest are not applied to it.
        ClearArmEvent event = new ClearArmEvent(151, serial, uid, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
