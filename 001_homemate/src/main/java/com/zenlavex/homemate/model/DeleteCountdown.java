/*
 * Deletes a countdown on the server and, once the server confirms, removes it from CountdownDao.
 * startDeleteCountdown keeps uid and countdownId because the reply handler uses them for the local
 * delete and for the callback. Replies and send failures both arrive as DeleteCountdownEvent with
 * cmd 111. stopDeleteRequest abandons a pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteCountdownEvent;

import de.greenrobot.event.EventBus;

public abstract class DeleteCountdown extends BaseRequest {

    private static final String TAG = DeleteCountdown.class.getSimpleName();
    private Context mContext;
    private String uid;
    private String countdownId;

    public abstract void onDeleteCountdownResult(String uid, long serial, int result);

    public DeleteCountdown(Context context) {
        mContext = context;
    }

    public void startDeleteCountdown(String uid, String familyId, String countdownId) {
        // Each call overwrites these fields, so with two deletes in flight the handler uses the
        // ids from the latest call.
        this.uid = uid;
        this.countdownId = countdownId;
        Command command = CommandFactory.newDeleteCountdownCommand(mContext, uid, familyId, countdownId);
        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(DeleteCountdownEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 111) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            // Result 38 is treated like success. The event itself is rewritten to 0, so the
            // callback and the listener both see 0, and the local row is removed.
            if (event.getResult() == 0 || event.getResult() == 38) {
                event.setResult(0);
                CountdownDao countdownDao = new CountdownDao();
                countdownDao.delCountdown(uid, countdownId);
            }
            // The callback gets the stored uid, not a uid from the event.
            onDeleteCountdownResult(uid, serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Error TIMEOUT is reported as TIMEOUT_DCD before the event is posted.
        if (result == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_DCD;
        }
        EventBus.getDefault().post(new DeleteCountdownEvent(111, serial, result));
    }
}
