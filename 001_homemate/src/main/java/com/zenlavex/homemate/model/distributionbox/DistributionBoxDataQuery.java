/*
 * Requests live distribution box data for a family and uid, passing canScene through to the
 * command, and forwards the reply event to the listener. It is created with new, not through a
 * singleton. Its handler never unregisters itself, so delivery ends only through
 * unregisterEvent().
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Des:配电箱数据实时查询
 */
public class DistributionBoxDataQuery extends BaseRequest {

    public void queryDistributionBoxData(String familyId, String uid, int canScene) {
        Command command = CommandFactory.getDistributionBoxDataCommand(mContext, familyId, uid, canScene);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DistributionBoxDataQueryEvent event) {
        long curSerial = event.getSerial();
        if (needProcess(curSerial)) {
            // When isUpdateData is true for this serial and result, the handler returns before
            // stopRequest and the listener.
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
        // A failure arrives as an event with the same serial and null data.
        EventBus.getDefault().post(new DistributionBoxDataQueryEvent(169, serial, uid, result, null));
    }

    public void unregisterEvent() {
        unregisterEvent(this);
    }
}
