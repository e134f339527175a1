/*
 * Singleton request that asks for a distribution box's controller data by family and uid and hands
 * the reply event to the listener set at the time the reply arrives. Replies and failures reach
 * onEventMainThread through EventBus. The handler never unregisters itself, so event delivery ends
 * only through the public unregisterEvent().
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 配电箱数据报文请求
 */

public class ControllerDataQuery extends BaseRequest {
    private static ControllerDataQuery ourInstance = new ControllerDataQuery();

    public static ControllerDataQuery getInstance() {
        return ourInstance;
    }

    private ControllerDataQuery() {
    }

    public void queryControllerData(String familyId, String uid){
        Command command = CommandFactory.getControllerDataCommand(mContext, familyId, uid);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerDataQueryEvent event) {
        long curSerial = event.getSerial();
        if (needProcess(curSerial)) {
            // When isUpdateData is true for this serial and result, the handler returns without
            // stopping the request or calling the listener.
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            stopRequest(curSerial);
            if(eventDataListener != null){
                eventDataListener.onResultReturn(event);
            }


        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Wraps the failure in a BaseEvent with the same serial and null data, so it takes the
        // same onEventMainThread path as a reply.
        EventBus.getDefault().post(new ControllerDataQueryEvent(new BaseEvent(206, serial, uid, result), null));
    }

    public void unregisterEvent() {
        unregisterEvent(this);
    }

}
