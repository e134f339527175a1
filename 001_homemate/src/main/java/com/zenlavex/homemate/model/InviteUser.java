/*
 * Sends an invite-user command for a user name and reports the server's result code to a subclass
 * through onInviteUserResult. startInvite builds the command and sends it asynchronously. The
 * reply, or a failure turned into an event by onAsyncException, arrives as an InviteUserEvent with
 * command code 141, which onEventMainThread matches before it stops the request and calls back.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.InviteUserEvent;

import de.greenrobot.event.EventBus;

/**
 * Description: (邀请用户)
 */
public abstract class InviteUser extends BaseRequest {
    private static final String TAG = InviteUser.class.getSimpleName();
    private volatile String userName;

    public void startInvite(String userName) {
        this.userName = userName;
        Command command = CommandFactory.inviteUser(mContext, userName);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * Acts only when needProcess accepts the serial and the command code is 141. It stops the
     * request and unregisters this object before onInviteUserResult runs, then hands the raw event
     * to eventDataListener if one is set. Any other event is only logged.
     */
    public final void onEventMainThread(InviteUserEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 141) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onInviteUserResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onInviteUserResult(int resultCode);

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        EventBus.getDefault().post(new InviteUserEvent(141, serial, exception));
    }
}
