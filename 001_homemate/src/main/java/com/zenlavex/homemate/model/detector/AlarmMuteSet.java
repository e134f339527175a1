/*
 * Sends a mute setting for one device and reports the outcome to eventDataListener.
 * startAlarmMuteSet sends the command asynchronously without keeping its arguments. Main-thread
 * replies are accepted only for owned serials with code 152. isUpdateData can hold a reply back
 * before the request is stopped and the listener is told. Failures skip the bus and go to the
 * listener directly. Each instance has its own context.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * 设置门磁、人体感应器等的静音状态信息，该类用于管理静音的设置
 */
public class AlarmMuteSet extends BaseRequest {
    private static final String TAG = "AlarmLevelSet";

    private Context mContext;

    public AlarmMuteSet(Context mContext) {
        this.mContext = mContext;
    }

    public void startAlarmMuteSet(String uid, String exAddress, String deviceId, int muteStatus, int upLink) {
        // muteStatus and upLink go only into the command, so the failure event carries just the
        // uid and result.
        Command command = CommandFactory.createAlarmMuteSet(mContext, uid, exAddress, deviceId, muteStatus, upLink);
        doRequestAsync(mContext, this, command);
    }

    public void stop() {
        stopRequest();
    }

    public final void onEventMainThread(AlarmMuteSetEvent even) {
        long reSerial = even.getSerial();
        // A foreign serial or a code other than 152 is logged and dropped.
        if (!needProcess(reSerial) || even.getCmd() != 152) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        // If isUpdateData returns true, the request stays open and the listener hears nothing.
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
        // The failure goes straight to the listener as a mute event with cmd 152 and the given
        // result, as a reply would.
        AlarmMuteSetEvent event = new AlarmMuteSetEvent(152, serial, uid, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
