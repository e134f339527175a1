/*
 * Queries unbound Wi-Fi devices of every type and reports the list through the onQueryResult hook
 * and then eventDataListener. queryAllWifiDevices builds the command for ZenlavexProduct.ALL with
 * the given last time and sends it with doRequestAsync. Replies and failures both arrive as
 * DeviceQueryUnbindEvent with command 66. onAsyncException posts one with a null list.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.ZenlavexProduct;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 查询所有类别的未绑定设备
 *
 */
public class QueryUnbinds extends BaseRequest {
    /**
     * The device type last sent. Only queryAllWifiDevices sets it.
     */
    private String deviceType;

    public QueryUnbinds(Context context) {
        mContext = context;
    }

    /**
     * The passed context replaces the one given to the constructor. The device type is always
     * ZenlavexProduct.ALL.
     */
    public void queryAllWifiDevices(Context context, boolean needReadMessages, String lastTime) {
        MyLogger.commLog().d("QueryUnbinds.queryWifiSockets");
        mContext = context;
        deviceType = ZenlavexProduct.ALL;
        // lastTime is passed to the factory as given.
        Command command = CommandFactory.createDeviceQueryUnbindCommand(mContext, deviceType, lastTime);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeviceQueryUnbindEvent event) {
        MyLogger.commLog().d("QueryUnbinds.onEventMainThread event.getDeviceUnbindList() = " + event.getDeviceUnbindList());
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 66) {
            // Calls stopRequest with no serial and unregisters before the hook runs. The listener
            // then receives the same event.
            stopRequest();
            unregisterEvent(this);
            onQueryResult(event.getDeviceUnbindList(), serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default. On failure the list is null and result holds the error code.
     */
    public void onQueryResult(ArrayList<DeviceQueryUnbind> deviceQueryUnbinds, long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new DeviceQueryUnbindEvent(null, 66, serial, errorCode));
    }

    public void cancel() {
        // Hands off to the base stopProcessResult.
        stopProcessResult();
    }
}
