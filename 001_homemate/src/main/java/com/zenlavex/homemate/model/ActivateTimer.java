/*
 * Pauses or resumes a timing entry. CommandFactory builds the command from reqType, so the cmd
 * number is taken from the built command and stored instead of being fixed. The reply handler
 * matches replies against that stored number, and the failure path posts with it. On success, the
 * local timing row found by uid and timingId gets the new pause flag; then the subclass callback
 * and the listener run.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateTimerEvent;

import de.greenrobot.event.EventBus;

public abstract class ActivateTimer extends BaseRequest {

    private final static String TAG = ActivateTimer.class.getSimpleName();

    private Context mContext;
    private String uid;
    private String timingId;
    private int isPause;
    /**
     * The cmd of the last built command, or 0 if CommandFactory returned null.
     */
    private int cmd;


    public ActivateTimer(Context mContext) {
        this.mContext = mContext;
    }

    public void startActivateTimer(String uid, String familyId, int reqType, String timingId,
                                   int isPause) {
        this.uid = uid;
        this.timingId = timingId;
        this.isPause = isPause;
        Command command = CommandFactory.createActivateTimerCommand(mContext,
                uid, familyId, reqType, timingId, isPause);
        // For example, if createActivateTimerCommand returns null, cmd becomes 0, and only an
        // ActivateTimerEvent with cmd 0 passes the handler's check.
        cmd = command != null ? command.getCmd() : 0;
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(ActivateTimerEvent reply) {
        long reSerial = reply.getSerial();
        // The comparison uses the stored cmd, so replies to a different reqType's command are
        // logged and ignored.
        if (needProcess(reSerial) && reply.getCmd() == cmd) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                TimingDao timingDao = new TimingDao();
                Timing timing = timingDao.selTiming(uid, timingId);
                // A missing row skips the update, but the callback and listener still run.
                if (timing != null) {
                    timing.setIsPause(isPause);
                    timingDao.updTiming(timing);
                }
            }
            // uid comes from the start call, not from the reply.
            onActivateTimerResult(uid, reSerial, reply.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        int result = resultCode;
        // A TIMEOUT from the async layer is reported as TIMEOUT_ACT.
        if (resultCode == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_ACT;
        }
        // Posting with the stored cmd lets this failure event pass the same cmd check as a real
        // reply.
        EventBus.getDefault().post(new ActivateTimerEvent(cmd, serial, result));
    }

    public abstract void onActivateTimerResult(String uid, long reSerial, int result);
}
