/*
 * Sends a reset command for a host with a version id and reset type. On success it removes that
 * device or hub from the current family's local data before reporting. Subclasses must implement
 * onDeviceResetResult, which receives the result code and the next version id from the reply.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.GatewayTool;

import org.json.JSONObject;

/**
 * 重置
 */
public abstract class ResetHost extends BaseRequest {


    public static final String VERSION_ID = "versionId";
    public static final String RESET_TYPE = "resetType";
    private static final String NEXT_VERSION_ID = "nextVersionID";

    public void resetMixPad(String uid, int versionId, int resetType) {
        Command command = CommandFactory.createResetHostCommand(mContext, uid, versionId, resetType,
                RequestConfig.getOnlyLocalConfig(true));
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        int nextVersionId = 0;
        if (baseEvent != null) {
            JSONObject jsonObject = baseEvent.getPayloadJson();
            if (jsonObject != null) {
                // optInt yields 0 when nextVersionID is absent, the same value reported on
                // failure.
                nextVersionId = jsonObject.optInt(NEXT_VERSION_ID);
            }
        }
        // Removal happens before the callback, so the subclass sees local data without the reset
        // host.
        GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), baseEvent.getUid());
        onDeviceResetResult(baseEvent.getResult(), nextVersionId);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        onDeviceResetResult(baseEvent.getResult(), 0);
    }


    public abstract void onDeviceResetResult(int result, int nextVersionId);
}
