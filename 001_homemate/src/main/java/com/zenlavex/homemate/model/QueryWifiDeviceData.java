/*
 * Requests a page of Wi-Fi device data for a user and family and forwards the reply to
 * eventDataListener. queryData sends a command built by CommandFactory with the cached current
 * user name. Replies and failures both arrive as QueryWifiDeviceDataEvent with command 147.
 * onAsyncException posts such an event. The two DEVICEFLAG constants are public values for
 * callers; this class never reads them.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 查询WiFi设备数据
 *
 */
public class QueryWifiDeviceData extends BaseRequest {

    public static final int DEVICEFLAG_DEFAULT = 0;
    public static final int DEVICEFLAG_MIXPAD = 1;

    private Context mContext;

    public QueryWifiDeviceData(Context context) {
        mContext = context;
    }

    public void queryData(String userId, String familyId, long lastUpdateTime, int pageNum, String dataFlag)  {
        String userName = UserCache.getCurrentUserName(mContext);
        // The current user name is added to the command, and lastUpdateTime and pageNum are passed
        // through unchanged.
        Command command = CommandFactory.createWifiDeviceDataCommand(mContext, userName, userId, familyId, lastUpdateTime, pageNum,dataFlag);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Unregisters and then stops all requests, the only place in this class where both happen.
     */
    public void stopQueryData() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryWifiDeviceDataEvent event) {
        long serial = event.getSerial();
        // For an accepted serial with command 147, only that serial's send task is stopped. The
        // object stays registered, unlike in stopQueryData.
        if (needProcess(serial) && event.getCmd() == 147) {
            stopSendTask(serial);
            MyLogger.commLog().d("QueryWifiDeviceDataEvent-eventDataListener:"+eventDataListener);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event carries the current user id, -1 for the two int fields, 0L and null,
        // with the error code as its result.
        QueryWifiDeviceDataEvent event = new QueryWifiDeviceDataEvent(147, serial, errorCode, UserCache.getCurrentUserId(mContext), -1, -1, 0L, null);
        EventBus.getDefault().post(event);
    }

}
