/*
 * Singleton request for the power of all load outputs of a distribution box. Reply events carrying
 * 159 go to the listener set at the time the reply arrives, and failures are posted as such events
 * too.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 获取配电箱全部负载用电端功率
 */

public class ControllerQueryPower extends BaseRequest {

    private static ControllerQueryPower ourInstance = new ControllerQueryPower();

    public static ControllerQueryPower getInstance() {
        return ourInstance;
    }

    private ControllerQueryPower() {
    }

    public void queryControllerPower(String familyId, String uid) {
        Command command = CommandFactory.getControllerPowerCommand(mContext, familyId, uid);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerQueryPowerEvent event) {
        long curSerial = event.getSerial();
        // Only events carrying 159 are handled. That is the same number onAsyncException posts, so
        // a failure takes this path too.
        if (needProcess(curSerial) && event.getCmd() == 159) {
            // Unregistering comes before the isUpdateData check, so this instance stops receiving
            // events even when it returns early there.
            unregisterEvent(this);
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            stopRequest(curSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }


        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Posts a failure event with the same serial, so onEventMainThread handles it like a
        // reply.
        EventBus.getDefault().post(new ControllerQueryPowerEvent(159, serial, uid, result, null));
    }

}
