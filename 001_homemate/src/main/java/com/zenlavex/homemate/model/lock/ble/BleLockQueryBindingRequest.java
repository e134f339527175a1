/*
 * Queries which family a gateway, given by its backend host id, is bound to, and passes the family
 * id and name to the listener. Success and failure both go through handle, which unregisters this
 * request and reads familyId and familyName from the payload when there is one.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

/**
 * 通过网关后台id查询绑定的家庭，家庭名称
 */
public class BleLockQueryBindingRequest extends BaseRequest {
    private OnBleLockQueryBindingListener onBleLockQueryBindingListener;

    public interface OnBleLockQueryBindingListener {
        void onQueryBinding(int result, String familyId, String familyName);
    }

    public void setOnBleLockQueryBindingListener(OnBleLockQueryBindingListener onBleLockQueryBindingListener) {
        this.onBleLockQueryBindingListener = onBleLockQueryBindingListener;
    }

    /**
     * 通过网关后台id查询绑定的家庭，家庭名称
     *
     * @param hostId 网管后台id
     */
    public void request(String hostId) {
        cmd = 248;
        Command command = CommandFactory.createQueryBindingCommand(mContext, hostId);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (baseEvent != null) {
            // The payload is read only when a listener is set, because the values are used only
            // for the callback.
            if (onBleLockQueryBindingListener != null) {
                JSONObject payloadObject = baseEvent.getPayloadJson();
                // Both values start as empty strings. A missing payload or a missing key therefore
                // gives the listener "" rather than null, including on failure.
                String familyId = "", familyName = "";
                if (payloadObject != null) {
                    familyId = payloadObject.optString(PARAM.FAMILYID, "");
                    familyName = payloadObject.optString(PARAM.FAMILY_NAME, "");
                }
                onBleLockQueryBindingListener.onQueryBinding(baseEvent.getResult(), familyId, familyName);
            }
        }
    }

}
