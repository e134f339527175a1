package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.StopLearningEvent;

import de.greenrobot.event.EventBus;

/**
 * The purpose of this class is stop learning device state.
 */
public abstract class StopLearning extends BaseRequest {

    private final static String TAG = StopLearning.class.getSimpleName();

    private Context mContext;

    public StopLearning(Context context) {
        // The context argument is not used. The application context is held instead, so no
        // Activity is referenced.
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Stop learning device state.
     *
     * @param uid      The uid
     * @param familyId The familyId
     * @param userName The userName
     */
    public void stopStartLearning(String uid, String familyId, String userName) {
        Command command = CommandFactory.createStopLearningCommand(mContext, uid, familyId, userName);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Called when device stop learning result refresh.
     *
     * @param uid          The uid
     * @param serial       The serial
     * @param errorCode    The errorCode
     */
    public abstract void onStopLearningResult(String uid, long serial, int errorCode);

    /**
     * Handles the stop learning result.
     *
     * @param event the event of {@link StopLearningEvent}
     */
    public final void onEventMainThread(StopLearningEvent event) {
        long serial = event.getSerial();
        // Only the reply carrying one of this request's serials and cmd 26 is handled. Anything
        // else is just logged.
        if (needProcess(serial) && event.getCmd() == 26) {
            stopRequest(serial);
            // A single reply ends the request: the serial is released and this object stops
            // receiving events.
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
            }
            // Called for success and failure alike; the caller checks errorCode.
            onStopLearningResult(event.getUid(), serial, event.getResult());

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Post exception event.
     *
     * @param uid          The uid
     * @param serial       The serial
     * @param errorResult  The errorResult
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        // Exceptions become a cmd 26 event with the same serial, so they take the normal reply
        // path.
        EventBus.getDefault().post(new StopLearningEvent(uid, 26, serial, errorResult));
    }
}
