/*
 * Sends a command that pauses or resumes a stored countdown. When the reply reports success, it
 * writes the new pause flag and start time into the local countdown record. startActivateCountdown
 * keeps uid, countdownId and isPause in fields because the reply handler needs them later to find
 * and update the row. Failures from the async layer are posted as an ActivateCountdownEvent with
 * cmd 112, so they pass the handler's cmd check just as a server reply does.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateCountdownEvent;

import de.greenrobot.event.EventBus;

public class ActivateCountdown extends BaseRequest {

    private final static String TAG = ActivateCountdown.class.getSimpleName();

    private Context mContext;
    private String uid;
    private String countdownId;
    private int isPause;

    public ActivateCountdown(Context context) {
        this.mContext = context;
    }

    public void startActivateCountdown(String uid, String familyId, String countdownId,
                                       int isPause) {
        // The fields are set before the request is sent, so the reply handler reads the values of
        // this call.
        this.uid = uid;
        this.countdownId = countdownId;
        this.isPause = isPause;
        Command command = CommandFactory.createActivateCountdownCommand(mContext,
                uid, familyId, countdownId, isPause);
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(ActivateCountdownEvent reply) {
        long reSerial = reply.getSerial();
        // A reply is handled only if needProcess accepts its serial and its cmd is 112. Any other
        // ActivateCountdownEvent is logged with the serials this object holds and is otherwise
        // ignored.
        if (needProcess(reSerial) && reply.getCmd() == 112) {
            unregisterEvent(this);
            // When isUpdateData returns true, the method returns here and skips stopRequest, the
            // database write and the listener.
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                CountdownDao countdownDao = new CountdownDao();
                Countdown countdown = countdownDao.selCountdown(uid, countdownId);
                // The pause flag written is the one sent by startActivateCountdown, not a value
                // read from the reply.
                countdown.setIsPause(isPause);
                countdown.setStartTime(reply.getUpdateTimeSec());
                countdownDao.updCountdown(countdown);
            }
            // The listener gets the reply for every handled result, success or failure.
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
        // A TIMEOUT from the async layer reaches subscribers as TIMEOUT_ACCD; every other code
        // passes through unchanged.
        if (resultCode == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_ACCD;
        }
        // The trailing 0 fills the update-time slot, which the handler reads only when the result
        // is 0.
        EventBus.getDefault().post(new ActivateCountdownEvent(112, serial, result, 0));
    }
}
