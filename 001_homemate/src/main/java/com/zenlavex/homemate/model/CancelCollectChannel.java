/*
 * Removes a channel from the collection through an async request and deletes the matching local
 * record when the reply reports success. The reply is a CancelCollectChannelEvent matched by
 * serial and command number 140. onAsyncException also uses that number for its failure event, so
 * errors reach the same handler and the same subclass callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;

import de.greenrobot.event.EventBus;

/**
 * <b>功能</b>：取消收藏频道<br/>
 */
public abstract class CancelCollectChannel extends BaseRequest {
    private static final String TAG = CancelCollectChannel.class.getSimpleName();

    public void startCancelCollectChannel(Context context,String objectId){
        Command command = CommandFactory.createCancelCollectChannelCommand(context,objectId);
        command.getRequestConfig().state= 2;
        doRequestAsync(mContext, this, command);
    }

    public final void cancel() {
        // Unregisters before stopping the request.
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CancelCollectChannelEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 140) {
            // The listener is removed first. When isUpdateData is true, the handler returns before
            // stopRequest, the delete and the callback.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult()== 0) {
                ChannelCollectionDao channelCollectionDao = new ChannelCollectionDao();
                // The local row is found by the collection id carried in the reply, not by the
                // objectId that was sent.
                channelCollectionDao.delChannelCollection(event.getChannelCollectionId());
            }
            // Only the result code reaches the subclass. Both success and failure go through this
            // call.
            onCancelCollectChannelResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    public abstract void onCancelCollectChannelResult(int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new CancelCollectChannelEvent(140, serial, result, null));
    }
}
