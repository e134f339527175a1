/*
 * Sends a query for one family's information by familyId and reports the reply on the main thread.
 * Only events whose serial passes needProcess and whose cmd is 241 are handled. The request is
 * stopped, and unless isUpdateData returns true, the event is passed unchanged to
 * onQueryFamilyInfoResult and the optional listener. Nothing is stored locally, and the handler
 * does not unregister.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Description:通过familyId查询family信息
 */
public abstract class QueryFamilyInfo extends BaseRequest {

    /**
     * Only the familyId goes into the command, and the result arrives through onEventMainThread.
     */
    public void queryFamilyByFamilyId( String familyId) {
        Command command = CommandFactory.createQueryFamilyInfoCommand(familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final QueryFamilyInfoEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            if (event.getCmd() != 241) {
                return;
            }
            stopRequest(serial);
            // A true isUpdateData ends handling after stopRequest, with no callback.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }

            onQueryFamilyInfoResult(event);

            if (eventDataListener != null) {
                //发送事件，通知界面更新
                eventDataListener.onResultReturn(event);
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    public abstract void onQueryFamilyInfoResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Uses cmd 241 and keeps uid, so the failure passes the filter and reaches the
        // callbacks.
        EventBus.getDefault().post(new QueryFamilyInfoEvent(
                (new BaseEvent(241, serial, uid, result))));
    }
}
