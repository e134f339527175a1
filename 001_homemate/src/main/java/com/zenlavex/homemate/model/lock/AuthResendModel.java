/*
 * Sends lock command 108 to resend an authorized unlock, built from the door, door user and
 * authorized unlock ids. A reply matching both serial and code stops the request and deregisters
 * the model. It then forwards the event to eventDataListener without changing local data. Failures
 * come back through the same handler as a posted 108 event.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthResendModel extends BaseRequest {

    private static AuthResendModel ourInstance = new AuthResendModel();

    public static AuthResendModel getInstance() {
        return ourInstance;
    }

    private AuthResendModel() {
    }

    public void startAuthResendUnlock(String uid,String doorId,String doorUserId,String authorizedUnlockId){
        Command command = CommandFactory.createAuthResendUnlockCommand(mContext,uid,doorId,doorUserId,authorizedUnlockId);

        doRequestAsync(mContext,this,command);
    }

    /**
     * Events for other serials or other command codes are ignored, so this model only reacts to
     * its own resend reply.
     */
    public final void onEventMainThread(AuthResendUnlockEvent event){
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        if (event.getCmd() != 108) {
            return;
        }
        stopRequest(serial);
        unregisterEvent(this);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int responseCode) {
        // Posted with code 108 and the failure's responseCode as the result, so the listener sees
        // failures the same way as replies.
        EventBus.getDefault().post(new AuthResendUnlockEvent(108, serial, uid, responseCode));
    }
}
