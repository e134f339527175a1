/*
 * Sends lock command 114, built from uid, userId, type and doorId, and waits for its reply event.
 * A matching reply stops the request, ends event delivery and is handed unchanged to
 * eventDataListener. Async failures are posted as a 114 event with the response code, so they take
 * the same route.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthClearRecordModel extends BaseRequest {

    private static AuthClearRecordModel ourInstance = new AuthClearRecordModel();

    public static AuthClearRecordModel getInstance() {
        return ourInstance;
    }

    private AuthClearRecordModel() {
    }

    public void authClearRecord(String uid,String userId,int type,String doorId){
        Command command = CommandFactory.createAuthClearRecordCommand(mContext,uid,userId,type,doorId);

        doRequestAsync(mContext,this,command);
    }

    /**
     * Filters first on needProcess for the serial, then on the command code; no isUpdateData check
     * is made here, so every matching reply reaches the listener.
     */
    public final void onEventMainThread(AuthClearRecordEvent event){
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        if (event.getCmd() != 114) {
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
        // Reuses command code 114 so the handler's code check accepts this failure event.
        EventBus.getDefault().post(new AuthClearRecordEvent(114, serial, uid, responseCode));
    }
}
