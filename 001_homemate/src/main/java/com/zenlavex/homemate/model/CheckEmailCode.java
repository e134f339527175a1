/*
 * Verifies an email verification code with the server and reports the outcome through
 * onCheckEmailCodeResult. startCheckEmailCode stores the email and code, then sends a command
 * built by CommandFactory, and the reply returns as a CheckEmailCodeEvent on the main thread. If
 * the asynchronous send fails and isNeedRequestKey is true, requestKey runs and onRequestKeyResult
 * resends the stored email and code when the key result is 0. For that reason the fields must stay
 * set until a result arrives.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;

import de.greenrobot.event.EventBus;

public abstract class CheckEmailCode extends BaseRequestServerKeyRequest {

    public abstract void onCheckEmailCodeResult(int result, String email);
    private volatile String mEmailCode;
    private String email;

    public CheckEmailCode(Context context) {
        super(context);
    }

    public void startCheckEmailCode(String email, String emailCode) {
        this.email = email;
        mEmailCode = emailCode;
        // The request count is reset only here; the resend in onRequestKeyResult does not reset
        // it.
        resetReqeustCount();
        doCheck(email, mEmailCode);
    }

    /**
     * 执行检查
     *
     * @param email     邮箱
     * @param emailCode 校验码
     */
    private void doCheck(String email, String emailCode) {
        Command command = CommandFactory.newCheckEmailCodeCommand(mContext, email, emailCode);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(CheckEmailCodeEvent event) {
        long serial = event.getSerial();
        // Handling also requires this object to be registered on the default EventBus; otherwise
        // the event is only logged.
        if (needProcess(serial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(serial);
            unregisterEvent(this);
            onCheckEmailCodeResult(event.getResult(), email);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",errorCode:" + result);
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            // Posting a locally built event sends the failure through onEventMainThread, so the
            // callback and listener see it the same way as a server reply.
            EventBus.getDefault().post(new CheckEmailCodeEvent(69, serial, result));
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        MyLogger.commLog().d("onRequestKeyResult()-result:" + result);
        if (result == 0) {
            doCheck(email, mEmailCode);
        } else {
            // A failed key request is reported directly with the key result, which skips the
            // listener and the stop and unregister steps of onEventMainThread.
            onCheckEmailCodeResult(result, email);
        }
    }
}
