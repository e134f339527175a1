/*
 * Sends lock command 105 built from a BleLockAuthUnLock and waits for its reply event. A reply
 * matching the serial and code ends event delivery to this model. Unless isUpdateData stops it
 * there, the request is stopped and the event is passed to eventDataListener. Async failures are
 * posted as a 105 event so they follow the same path.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthUnlockModel extends BaseRequest {

    private static AuthUnlockModel ourInstance = new AuthUnlockModel();

    public static AuthUnlockModel getInstance() {
        return ourInstance;
    }

    private AuthUnlockModel() {
    }

    public void startAuthUnlock(BleLockAuthUnLock bleLockAuthUnLock){
        Command command = CommandFactory.createAuthUnlockCommand(mContext,bleLockAuthUnLock);
        doRequestAsync(mContext,this,command);
    }


    public final void onEventMainThread(AuthUnlockEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        if (event.getCmd() != 105) return;
        unregisterEvent(this);
        // When isUpdateData returns true the method ends here, so stopRequest and the listener are
        // skipped for this event.
        if (isUpdateData(serial, event.getResult())) return;
        stopRequest(serial);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int responseCode) {
        // The two leading nulls and the trailing null leave the event's extra data empty; only the
        // code, serial, uid and responseCode are set.
        EventBus.getDefault().post(new AuthUnlockEvent(null, null, 105, serial, uid, responseCode, null));
    }
}
