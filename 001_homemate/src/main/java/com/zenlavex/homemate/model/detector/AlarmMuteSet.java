package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * 设置门磁、人体感应器等的静音状态信息，该类用于管理静音的设置
 */
public class AlarmMuteSet extends BaseRequest {
    private static final String TAG = "AlarmLevelSet";

    private Context mContext;

    private String deviceId;
    private int muteStatus;
    private int delayTime;

    public AlarmMuteSet(Context mContext) {
        this.mContext = mContext;
    }

    public void startAlarmMuteSet(String uid, String exAddress, String deviceId, int muteStatus, int upLink) {
        // The request arguments are kept so that onAsyncException can report them when no reply
        // comes.
        this.deviceId = deviceId;
        this.muteStatus = muteStatus;
        // upLink is stored as delayTime.
        this.delayTime = upLink;
        Command command = CommandFactory.createAlarmMuteSet(mContext, uid, exAddress, deviceId, muteStatus, upLink);
        doRequestAsync(mContext, this, command);
    }

    public void stop() {
        // This only stops pending requests; there is no unregisterEvent call here.
        stopRequest();
    }

    public final void onEventMainThread(AlarmMuteSetEvent even) {
        long reSerial = even.getSerial();
        // Replies for other serials, or with any cmd other than 152, are dropped and logged.
        if (!needProcess(reSerial) || even.getCmd() != 152) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        // When isUpdateData returns true, the serial stays pending and the listener is not called.
        boolean updateData = isUpdateData(reSerial, even.getResult());
        if (updateData) {
            return;
        }
        stopRequest(reSerial);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(even);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure goes straight to the listener with cmd 152, the stored muteStatus, deviceId
        // and delay, and the given result.
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(152, serial,
                uid, deviceId, muteStatus, delayTime, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
