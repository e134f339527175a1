/*
 * Asks the server to add a channel to the collection. On success it stores the returned entry
 * locally, then calls onCollectChannelResult and the listener. The reply, or a failure turned into
 * a CollectChannelEvent, arrives on EventBus and is matched by serial and cmd 139. cancel
 * unregisters and stops a pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.event.CollectChannelEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求收藏频道
 */
public abstract class CollectChannel extends BaseRequest {

    public abstract void onCollectChannelResult(int result);

    /**
     * 请求收藏频道
     */
    public void startCollectChannel(Context context, ChannelCollection channelCollection) {
        Command command = CommandFactory.newCollectChannelCommand(context, channelCollection);
        // The request config state is set to 2 on the command before it is sent, so doRequestAsync
        // receives the modified command.
        command.getRequestConfig().state = 2;
        doRequestAsync(context, this, command);
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CollectChannelEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 139) {
            unregisterEvent(this);
            // When isUpdateData returns true the method returns after unregistering, so no local
            // write or callback happens.
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            if (event.getResult() == 0) {
                List<ChannelCollection> list = new ArrayList<>();
                // The DAO takes a list, so the single returned entry is wrapped in a one-element
                // list.
                list.add(event.getChannelCollection());
                ChannelCollectionDao channelCollectionDao = new ChannelCollectionDao();
                channelCollectionDao.updateListData(list);
            }
            onCollectChannelResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The failure event carries a null collection; the handler reads the collection only when
        // the result is 0.
        EventBus.getDefault().post(new CollectChannelEvent(139, serial, result, null));
    }
}
