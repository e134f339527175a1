/*
 * Requests the newest message for a uid since a given update time and hands the reply to
 * eventDataListener. queryLastMessage builds the command with CommandFactory and sends it with
 * doRequestAsync. The reply arrives as a QueryLastMessageEvent on the main thread. On failure,
 * onAsyncException calls the listener directly instead of posting an event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.QueryLastMessageEvent;

/**
 * 查询最新一条信息
 *
 */
public class QueryLastMessage extends BaseRequest {
    private static final String TAG = "QueryLastMessage";

    public QueryLastMessage(Context context) {
        mContext = context;
    }

    public void queryLastMessage(String uid, long updateTime) {
        MyLogger.kLog().d();
        Command command = CommandFactory.createLastMessageCommand(mContext, uid, updateTime);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryLastMessageEvent event) {
        long serial = event.getSerial();
        // Only events with an accepted serial and command 171 are handled. Any other event is
        // logged together with the pending serials.
        if (needProcess(serial) && event.getCmd() == 171) {
            unregisterEvent(this);
            // When isUpdateData returns true for this serial and result, the method returns before
            // stopRequest and the listener call, though the object has already been unregistered.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event carries the error code as its result. Without a listener, the failure
        // is only logged.
        if (eventDataListener != null) {
            QueryLastMessageEvent event = new QueryLastMessageEvent(171, serial, errorCode);
            eventDataListener.onResultReturn(event);
        } else {
            MyLogger.kLog().e("Use didn't set callback");
        }
    }
}
