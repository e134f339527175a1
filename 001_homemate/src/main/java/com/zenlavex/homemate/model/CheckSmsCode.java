/*
 * Verifies an SMS verification code for a phone number and reports the result through
 * onCheckSmsCodeResult. startCheckSmsCode keeps the number and code in fields, because a retry
 * after a server key request must resend them. Server replies, and send failures that need no key,
 * both reach onEventMainThread as CheckSmsCodeEvent. When isNeedRequestKey is true,
 * onRequestKeyResult either resends the check or reports the key error.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;

import de.greenrobot.event.EventBus;

public abstract class CheckSmsCode extends BaseRequestServerKeyRequest {

    private static final String TAG = CheckSmsCode.class.getSimpleName();
    private String phoneNumber;
    private volatile String mSmsCode;

    public abstract void onCheckSmsCodeResult(int result, String phoneNumber);

    public CheckSmsCode(Context context) {
        super(context);
    }

    public void startCheckSmsCode(String phoneNumber, String smsCode) {
        this.phoneNumber = phoneNumber;
        mSmsCode = smsCode;
        // Only a fresh check resets the request count; the retry in onRequestKeyResult keeps it.
        resetReqeustCount();
        doCheck(phoneNumber, mSmsCode);
    }

    /**
     * 执行检查
     *
     * @param phoneNumber 手机号
     * @param smsCode     校验码
     */
    private void doCheck(String phoneNumber, String smsCode) {
        Command command = CommandFactory.newCheckSmsCodeCommand(mContext, phoneNumber, smsCode);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(CheckSmsCodeEvent event) {
        long serial = event.getSerial();
        // Events are handled only when the serial is pending and this object is still registered
        // on the default EventBus.
        if (needProcess(serial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(serial);
            unregisterEvent(this);
            onCheckSmsCodeResult(event.getResult(), phoneNumber);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            // The posted event carries the error result and serial, so onEventMainThread stops the
            // request and calls back as for a reply.
            EventBus.getDefault().post(new CheckSmsCodeEvent(50, serial, result));
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == 0) {
            doCheck(phoneNumber, mSmsCode);
        } else {
            // A non-zero key result reaches the callback without the listener being notified.
            onCheckSmsCodeResult(result, phoneNumber);
        }
    }
}
