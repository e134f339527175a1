/*
 * Sends a command that replaces a gateway's command key, from oldKey to newKey. On either
 * callback, handle unregisters this request. It then saves a gateway object and a userGatewayBind
 * object from the payload when each is present as non-empty JSON, and finally reports the result
 * code. Because the payload is read on both paths, a failure reply that carries these objects
 * still updates the local tables.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONObject;

/**
 * 更新网关指令密钥
 */
public class BleLockUpdateSecretKeyRequest extends BaseRequest {
    private OnBleLockUpdateSecretKeyListener onBleLockUpdateSecretKeyListener;

    public interface OnBleLockUpdateSecretKeyListener {
        void onUpdateSecretKey(int result);
    }

    public void setOnBleLockUpdateSecretKeyListener(OnBleLockUpdateSecretKeyListener onBleLockUpdateSecretKeyListener) {
        this.onBleLockUpdateSecretKeyListener = onBleLockUpdateSecretKeyListener;
    }

    /**
     * 更新网关指令密钥
     *
     * @param gatewayId 网管设备Id
     * @param oldKey 老的密钥
     * @param newKey 新的密钥
     */
    public void request(String gatewayId, String oldKey, String newKey) {
        cmd = 257;
        Command command = CommandFactory.createUpdateSecretKeyCommand(mContext, gatewayId, oldKey, newKey);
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
            JSONObject payloadObject = baseEvent.getPayloadJson();
            if (payloadObject != null) {
                // optString gives an empty string for a missing key, and the emptiness check below
                // then skips the parse.
                String gatewayJson = payloadObject.optString("gateway");
                if (!StringUtil.isEmpty(gatewayJson)) {
                    Gateway gateway = Json.get().toObject(gatewayJson, Gateway.class);
                    GatewayDao.getInstance().insertData(gateway);
                }


                // Handled separately from the gateway, so a reply that carries only one of the two
                // objects still saves that one.
                String userGatewayUserJson = payloadObject.optString("userGatewayBind");
                if (!StringUtil.isEmpty(userGatewayUserJson)) {
                    UserGatewayBind userGatewayBind = Json.get().toObject(userGatewayUserJson, UserGatewayBind.class);
                    UserGatewayBindDao.getInstance().insertData(userGatewayBind);
                }

            }
            // The listener is reached whenever the event is non-null, whether or not the payload
            // was present.
            if (onBleLockUpdateSecretKeyListener != null) {
                onBleLockUpdateSecretKeyListener.onUpdateSecretKey(baseEvent.getResult());
            }
        }
    }

}
