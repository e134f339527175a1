/*
 * Sends a key press for a device, given as key number and key action, as command 120 on the local
 * path only. Success and failure both go to onKeyTriggerResult, which subclasses override to get
 * the event.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

public class SendKeyTriggerAction extends BaseRequest {

    public static final String KEY_NO = "keyNo";
    public static final String KEY_ACTION = "keyAction";

    public void keyTrigger(String uid, String deviceId, int keyNo, int keyAction) {
        cmd = 120;
        Command command = CommandFactory.buildCommand(mContext, uid, deviceId, keyNo, keyAction, RequestConfig.getOnlyLocalConfig());
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        onKeyTriggerResult(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onKeyTriggerResult(event);
    }

    /**
     * Does nothing here; it receives both success and failure events.
     */
    public void onKeyTriggerResult(BaseEvent event) {
    }
}
