package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邮件验证码（cmd 68）。需要先取得服务器key时，取得后用同样的参数重发。
 */
public abstract class GetEmailCode extends BaseRequestServerKeyRequest {

    private static final int CMD_GET_CODE = 68;
    private String email;
    private int identifyVerificationId;

    public GetEmailCode(Context context) {
        super(context);
    }

    public abstract void onGetEmailCodeResult(int result);

    public void startGetEmailCode(String email, int identifyVerificationId) {
        this.email = email;
        this.identifyVerificationId = identifyVerificationId;
        resetReqeustCount();
        doGetCode();
    }

    private void doGetCode() {
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("email", email);
            data.put("identifyVerificationId", identifyVerificationId);
            command = CommandFactory.buildCommand(mContext, data, CMD_GET_CODE, CommandFactory.DEFAULT_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GetEmailCodeEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == CMD_GET_CODE && EventBus.getDefault().isRegistered(this)) {
            stopRequest(serial);
            unregisterEvent(this);
            onGetEmailCodeResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        if (isNeedRequestKey()) {
            // 先取得服务器key再重发
            requestKey();
        } else {
            EventBus.getDefault().post(new GetEmailCodeEvent(CMD_GET_CODE, serial, result));
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == 0) {
            doGetCode();
        } else {
            onGetEmailCodeResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(new GetEmailCodeEvent(CMD_GET_CODE, -1, result));
            }
        }
    }
}
