/*
 * Creates a countdown on the server with cmd 109 and, on success, inserts the countdown returned
 * in the reply into the local table. There are two entry points: one unpacks a Countdown object
 * into the long-form call, and the other builds the command from separate values. The subclass
 * callback receives the new countdown id, or an empty string when the reply has none.
 * stopCountDownRequest unregisters this object and stops the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCountdownEvent;

import de.greenrobot.event.EventBus;

public abstract class AddCountdown extends BaseRequest {

    private final static String TAG = AddCountdown.class.getSimpleName();

    private Context mContext;
    private String uid;

    public AddCountdown(Context context) {
        this.mContext = context;
    }

    public void startAddCountdown(String familyId, Countdown countdown) {
        // A null countdown sends nothing: no command is built and no callback will follow.
        if (countdown != null) {
            // The uid inside the Countdown object is used as the request uid, and it is kept for
            // the reply callback.
            startAddCountdown(countdown.getUid(), familyId, countdown.getDeviceId(),
                    countdown.getOrder(), countdown.getValue1(), countdown.getValue2(), countdown.getValue3(),
                    countdown.getValue4(), countdown.getTime(), countdown.getName(), countdown.getFreq(),
                    countdown.getPluseNum(), countdown.getPluseData(), countdown.getThemeId());
        }
    }

    public void startAddCountdown(String uid, String familyId, String deviceId, String orderId,
                                  int value1, int value2, int value3, int value4, int time,
                                  String Name, int freq, int pluseNum, String pluseData, String themeId) {
        // Stored so the reply callback can report the uid of this call.
        this.uid = uid;
        Command command = CommandFactory.createAddCountdownCommand(mContext,
                uid, familyId, deviceId, orderId, value1, value2, value3, value4, time, Name,
                freq, pluseNum, pluseData, themeId);
        doRequestAsync(mContext, this, command);
    }

    public void stopCountDownRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddCountdownEvent reply) {
        long reSerial = reply.getSerial();
        // Replies that needProcess rejects, or that do not carry cmd 109, are logged and ignored.
        if (needProcess(reSerial) && reply.getCmd() == 109) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                // The countdown is inserted as the reply delivers it, only when the result is 0.
                Countdown countdown = reply.getCountdown();
                CountdownDao countdownDao = new CountdownDao();
                countdownDao.insertData(countdown);
            }
            // For example, the failure path posts a null countdown, so the callback receives "" as
            // countdownId together with the error result.
            onAddCountdownResult(uid, reSerial, reply.getResult(),
                    reply.getCountdown() == null ? "" : reply.getCountdown().getCountdownId());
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
        if (resultCode == ErrorCode.TIMEOUT) {
            // A TIMEOUT from the async layer is reported as TIMEOUT_ACD.
            result = ErrorCode.TIMEOUT_ACD;
        }
        // The countdown slot is null, so on this path the handler inserts nothing and reports an
        // empty id.
        EventBus.getDefault().post(new AddCountdownEvent(109, serial, result, null));
    }

    public abstract void onAddCountdownResult(String uid, long reSerial, int result,
                                              String countdownId);
}
