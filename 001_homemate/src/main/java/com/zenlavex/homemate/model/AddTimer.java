/*
 * Adds or updates a timer through an async request and saves the returned timing locally on
 * success. startAddTiming remembers the uid and the command number of the command it builds.
 * onEventMainThread accepts only replies with that number, and onAsyncException posts its failure
 * event with it too.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.AddTimerEvent;

import de.greenrobot.event.EventBus;

/**
 * 添加或修改定时器
 */
public abstract class AddTimer extends BaseRequest {
    private static final String TAG = AddTimer.class.getSimpleName();
    private Context mContext;
    /**
     * Command number of the last command sent, or 0 when the factory returned null. Both the reply
     * filter and the failure event depend on this value.
     */
    private int cmd;
    /**
     * The uid given to startAddTiming. It is passed back in the result callback instead of any uid
     * carried by the event.
     */
    private String mUid;

    public AddTimer(Context context) {
        mContext = context;
    }

    /**
     * 添加或修改定时器
     *
     * @param uid
     * @param userName
     * @param timing
     */
    public void startAddTiming(String uid, String userName, Timing timing) {
        this.mUid = uid;
        Command command = CommandFactory.createAddTimerCommand(mContext, uid, userName, timing);
        cmd = command != null ? command.getCmd() : 0;
        doRequestAsync(mContext, this, command);
    }

    public void stopAddTimer() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddTimerEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == cmd) {
            // The listener is removed first. When isUpdateData is true, the handler skips
            // stopRequest, the insert and the callback.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // The returned timing is inserted only for result 0.
            if (event.getResult() == 0) {
                TimingDao timingDao = new TimingDao();
                timingDao.insertData(event.getTiming());
            }
            // The timing id is an empty string when the event has no timing, as with the event
            // posted by onAsyncException.
            onAddTimerResult(mUid, reSerial, event.getResult(), event.getTiming() == null ? "" : event.getTiming().getTimingId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onAddTimerResult(String uid, long serial, int result, String timingId);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddTimerEvent(cmd, serial, result, null));
    }
}
