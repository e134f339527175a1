/*
 * Requests a Danale access token through DeviceApi for the current user, then logs in to the
 * Danale session with the returned token and secret, and reports each outcome to a
 * LoginDanaleCallBack. getDanaleAccessToken sends the request with a listener built in the
 * constructor. That listener calls loginByAccessToken only when the token event is complete.
 * loginCount allows one request per instance: later calls report loginCountOut until setLoginCount
 * lowers it again. isLoginException is a separate check that classifies a platform HttpException
 * as a login-status error.
 */
package com.zenlavex.homemate.camera.danale;

import android.content.Context;

import com.danale.video.comm.entity.AppType;
import com.danale.video.sdk.http.exception.HttpClientException;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.entity.Session;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.danale.DanaleGetTokenEvent;
import com.zenlavex.homemate.model.danale.DanaleGetTokenBean;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class DanaleLoginBiz {
    /**
     * Receives every outcome; the listener and login handlers allow null, but getDanaleAccessToken
     * calls loginCountOut without a check, so this must be non-null before a second call.
     */
    private LoginDanaleCallBack mLoginDanaleCallBack;
    private BaseResultListener mBaseResultListener;
    /**
     * Number of token requests already sent by this instance; only the value 0 lets
     * getDanaleAccessToken send another.
     */
    private int loginCount = 0;
    private Context mContext;

    /**
     * Setting 0 allows one more token request; any non-zero value makes the next
     * getDanaleAccessToken report loginCountOut.
     */
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public DanaleLoginBiz(LoginDanaleCallBack loginDanaleCallBack, Context context) {
        mLoginDanaleCallBack = loginDanaleCallBack;
        this.mContext = context;
        initListener();
    }

    /**
     * Built once in the constructor and reused for every token request, so all replies go through
     * the same callback.
     */
    private void initListener() {
        mBaseResultListener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Events for any other command are ignored, so neither getTokenFail nor a login is
                // triggered for them.
                if (148 == baseEvent.getCmd()) {//获取大拿token的命令
                    if (baseEvent.isSuccess() && baseEvent instanceof DanaleGetTokenEvent) {
                        DanaleGetTokenBean danaleTokenBean = ((DanaleGetTokenEvent) baseEvent).getDanaleGetTokenBean();
                        // Both the token and the secret must be non-null; a successful event that
                        // lacks either is treated the same as a failed request.
                        if (danaleTokenBean != null && danaleTokenBean.getAccessToken() != null && danaleTokenBean.getTokenSecret() != null) {
                            loginByAccessToken(danaleTokenBean.getAccessToken(), danaleTokenBean.getTokenSecret());
                        } else {
                            if (mLoginDanaleCallBack != null) {
                                mLoginDanaleCallBack.getTokenFail();
                            }
                        }
                    } else {
                        if (mLoginDanaleCallBack != null) {
                            mLoginDanaleCallBack.getTokenFail();
                        }
                    }
                }
            }
        };
    }

    /**
     * Example: on a new instance loginCount goes from 0 to 1 and the request is sent; a second
     * call on the same instance skips the request and calls loginCountOut.
     */
    public void getDanaleAccessToken() {
        if (DanaleLoginBiz.this.loginCount == 0) {
            DanaleLoginBiz.this.loginCount++;
            DeviceApi.danaleGetAccessToken(UserCache.getCurrentUserId(mContext), "", mBaseResultListener);
        } else {
            mLoginDanaleCallBack.loginCountOut();
        }
    }

    private void loginByAccessToken(String accessToken, String tokenSecrent) {
        // Both failure kinds map to loginDanaleFail; the error code and the exception are dropped,
        // so callers cannot tell them apart.
        Session.loginWithTokenAuth(0, accessToken, tokenSecrent, AppType.ANDROID, null, null, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                if (mLoginDanaleCallBack != null) {
                    mLoginDanaleCallBack.loginDanaleSuccess();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (mLoginDanaleCallBack != null) {
                    mLoginDanaleCallBack.loginDanaleFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException baseException) {
                if (mLoginDanaleCallBack != null) {
                    mLoginDanaleCallBack.loginDanaleFail();
                }
            }
        });
    }

    /**
     * Returns true only for a client-type exception whose ClientException reason string equals
     * LoginStatusError's reason. Client-type exceptions are cast to HttpClientException, and a
     * null exception argument throws. Both reasons are logged whenever the type is present.
     */
    public boolean isLoginException(HttpException exception) {
        if (exception.getType() == HttpException.ExceptionType.client) {
            HttpClientException.ClientException exceptionType = ((HttpClientException) exception).getExceptionType();
            if (exceptionType != null) {
                String log = "DanaleLoginBiz isLoginException ? clientException.reason = " + exceptionType.reason;
                log += "; HttpClientException.ClientException.LoginStatusError.reason = " + HttpClientException.ClientException.LoginStatusError.reason;
                MyLogger.wlog().w(log);
            }
            if (exceptionType != null && exceptionType.reason.equals(HttpClientException.ClientException.LoginStatusError.reason)) {
                MyLogger.wlog().w(" 大拿登陆状态异常 ");
                return true;
            }
        }
        return false;
    }
}
