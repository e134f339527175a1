/*
 * Asks for partial data on the given devices under a uid and forwards the reply event to
 * eventDataListener. The command from CommandFactory is sent with doRequestAsync. Replies and
 * failures both arrive as QuerySearchSpecialDataEvent with command 250, because onAsyncException
 * posts one on the default bus.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

/**
 * 查询设备部分数据
 */
public class QuerySearchSpecialDataRequest extends BaseRequest {
    /**
     * Holds the application context taken in the constructor. The caller's own context is not
     * stored.
     */
    private Context mContext;

    public QuerySearchSpecialDataRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    public void queryUserMessageRequest(String uid, JSONArray device,
                                        int type) {
        Command command = CommandFactory.createSearchSpecialDataCommand(mContext, uid, device, type);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QuerySearchSpecialDataEvent event) {
        long serial = event.getSerial();
        // Handled only for an accepted serial with command 250. The listener is called for success
        // and failure alike.
        if (needProcess(serial) && event.getCmd() == 250) {
            stopRequest(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new QuerySearchSpecialDataEvent(250, serial, errorCode));
    }
}
