/*
 * Requests a QR code token through the shared BaseRequest command path. On both success and
 * failure it reports the token and its lifetime to the overridable onGetQRCodeTokenResult hook.
 */
package com.zenlavex.homemate.model.qrcode;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

/**
 * 获取二维码token
 */
public class GetQRCodeToken extends BaseRequest{

    public static final String JSON_KEY_TOKEN = "token";
    public static final String JSON_KEY_EXPIRESIN = "expiresIn";

    public void getQRCodeToken(String fcmToken) {
        cmd = 264;
        Command command = CommandFactory.createGetQRCodeTokenCommand(fcmToken);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected final void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        stopProcessResult();
        JSONObject data = baseEvent.getPayloadJson().optJSONObject("data");
        if (data != null) {
            String token = data.optString(JSON_KEY_TOKEN);
            // optInt gives 0 when expiresIn is missing, and optString gives an empty string when
            // the token is missing.
            int expiresIn = data.optInt(JSON_KEY_EXPIRESIN);
            onGetQRCodeTokenResult(baseEvent.getResult(), token, expiresIn);
        } else {
            // A success event with no data object is reported as result 1 with a null token and
            // expiresIn -1, the same shape a failure takes.
            onGetQRCodeTokenResult(1, null, -1);
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        stopProcessResult();
        onGetQRCodeTokenResult(baseEvent.getResult(), null, -1);
    }

    public void onGetQRCodeTokenResult(int result, String token, int expiresIn){
    }
}
