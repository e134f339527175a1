/*
 * Sends an alarm-level setting for one device and reports the outcome to eventDataListener.
 * startAlarmLevelSet keeps deviceId, level and delay in fields so that onAsyncException can build
 * a complete AlarmLevelSetEvent. Main-thread replies are filtered by serial and code 149.
 * isUpdateData may absorb a reply before it ends the request. Each instance is built with its own
 * context and is not shared.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * 设置门磁、人体感应器等的报警等级信息，该类用于管理报警等级的设置
 */
public class AlarmLevelSet extends BaseRequest {
    private static final String TAG = "AlarmLevelSet";

    private Context mContext;

    private String deviceId;
    private int alarmLevel;
    private int delayTime;

    public AlarmLevelSet(Context context) {
        this.mContext = context;
    }

    public void startAlarmLevelSet(String uid, String exAddress, String deviceId, int alarmLevel, int upLink) {
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        // The upLink argument is kept as delayTime and copied into the failure event.
        this.delayTime = upLink;
        Command command = CommandFactory.createAlarmLevelSet(mContext, uid, exAddress, deviceId, alarmLevel, upLink);
        doRequestAsync(mContext, this, command);
    }

    public void stop() {
        // Unregistering first means no reply event reaches this object after stop.
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(AlarmLevelSetEvent even) {
        long reSerial = even.getSerial();
        // A serial this object does not own, or any code other than 149, is logged with the
        // pending serials and ignored.
        if (!needProcess(reSerial) || even.getCmd() != 149) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        // When isUpdateData returns true, the handler returns without stopping the request or
        // telling the listener.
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
        // The failure goes straight to the listener and is not posted on the bus. Its fields come
        // from the last startAlarmLevelSet call, or are null and zero if none was made.
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(149, serial,
                uid, deviceId, alarmLevel, delayTime, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
