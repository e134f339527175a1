/*
 * Deletes one timing on the server and removes it from the local timing table once the reply
 * reports success or that the timing no longer exists. startDeleteTimer stores the uid, the timing
 * id and the command number that the factory produced. onEventMainThread matches replies against
 * that stored number instead of a fixed one, and onAsyncException posts a DeleteTimerEvent
 * carrying it, so failures follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteTimerEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除定时
 */
public abstract class DeleteTimer extends BaseRequest {

    private final static String TAG = DeleteTimer.class.getSimpleName();

    private Context mContext;

    /**
     * Command number of the last request, matched against incoming events.
     */
    private int cmd;

    private String uid;

    private String timingId;

    public DeleteTimer(Context context) {
        mContext = context;
    }

    /**
     * 删除定时
     */
    public void startDeleteTimer(String uid, String userName, Timing timing) {
        this.uid = uid;
        // With a null timing nothing is sent and no callback follows; uid is still overwritten,
        // while timingId and cmd keep any earlier values.
        if (timing != null) {
            timingId = timing.getTimingId();
            Command command = CommandFactory.createDeleteTimer(mContext, uid, userName, timing);
            // A null command leaves cmd at 0, so only an event with cmd 0 would then match the
            // handler.
            cmd = command != null ? command.getCmd() : 0;
            doRequestAsync(mContext, this, command);
        }
    }

    public void stopDeleteTimer() {
        stopRequest();
        unregisterEvent(this);

    }

    public final void onEventMainThread(DeleteTimerEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == cmd) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;

            stopRequest(serial);
            int result = event.getResult();
            // Result DATA_NOT_EXIST counts as success and removes the local timing. The event
            // itself keeps its original result.
            if (result == 0 || result == ErrorCode.DATA_NOT_EXIST) {
                result = 0;
                new TimingDao().delTiming(timingId);
            }
            // Reports the uid stored at request time, not one taken from the event.
            onDeleteTimerResult(uid, serial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除定时结束
     *
     * @param result result
     */
    public abstract void onDeleteTimerResult(String uid, long serial, int result);

    /**
     * 处理请求出现的异常
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        EventBus.getDefault().post(new DeleteTimerEvent(cmd, serial, resultCode));
    }
}
