/*
 * Sends a family member response made of a userId and a status, and reports the cmd 178 reply
 * through the abstract onFamilyMemberResponseResult and the optional listener. Async failures are
 * reposted as the same event type, so they are handled like replies.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;

import de.greenrobot.event.EventBus;

public abstract class FamilyMemberResponse extends BaseRequest {
    private Context mContext;

    public FamilyMemberResponse(Context context) {
        mContext = context;
    }

    public void startResponse(String userId, int status) {
        Command command = CommandFactory.createFamilyMemberResponseCommand(mContext,
                userId, status);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(FamilyMemberResponseEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 178) {
            // Every matching reply goes straight to the callback; this handler has no isUpdateData
            // early return.
            stopRequest(serial);
            unregisterEvent(this);
            onFamilyMemberResponseResult(serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public abstract void onFamilyMemberResponseResult(long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // The async error state takes the place of a gateway result, under cmd 178 and the
        // original serial.
        EventBus.getDefault().post(new FamilyMemberResponseEvent(178, serial, state));
    }
}
