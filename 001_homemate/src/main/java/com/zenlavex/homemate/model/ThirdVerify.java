package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;

import de.greenrobot.event.EventBus;

/**
 * 第三方帐号是否已经注册
 */
public abstract class ThirdVerify extends BaseRequestServerKeyRequest {

    private final static String TAG = ThirdVerify.class.getSimpleName();

    /**
     * Stored so doVerify can resend the same check after a server key has been obtained.
     */
    private volatile String thirdId;
    private volatile int registerType;

    /**
     * Initialization
     *
     * @param context The context
     */
    public ThirdVerify(Context context) {
        super(context);
    }

    /**
     * 开始检查是否已经注册
     * Start checking for registration
     *
     * @param thirdId  The third party id
     * @param registerType The registerType
     */
    public void startVerify(String thirdId, int registerType) {
        this.thirdId = thirdId;
        this.registerType = registerType;
        doVerify();
    }

    /**
     * 取消检查请求
     * Cancel the verify request
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 开始注册检查
     * Start registration check
     */
    private void doVerify() {
        Command cmd = CommandFactory.createThirdVerifyCommand(mContext, thirdId, registerType);
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 检查结果回调
     * Check result callback
     *
     * @param result The result
     * @param userId The userId whitch the uid has been binded by the uid
     */
    public abstract void onVerifyResult(int result, String userId, String password);

    /**
     * 检查事件
     * Check the event
     *
     * @param event The verify event
     */
    public final void onEventMainThread(ThirdVerifyEvent event) {
        long reSerial = event.getSerial();
        // Only the reply to this request's serial with cmd 123 is handled.
        if (needProcess(reSerial) && event.getCmd() == 123) {
            stopRequest(reSerial);
            unregisterEvent(this);
            // userId and password come from the event. They are null when the failure comes from
            // onAsyncException.
            onVerifyResult(event.getResult(), event.getUserId(), event.getPassword());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        // A successful key request retries the verification. A failed one reports null userId and
        // password.
        if (result == 0) {
            doVerify();
        } else {
            onVerifyResult(result, null, null);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        // If a server key is needed, it is requested instead of posting a failure event.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new ThirdVerifyEvent(123, serial, errorResult, null, null));
        }
    }

}
