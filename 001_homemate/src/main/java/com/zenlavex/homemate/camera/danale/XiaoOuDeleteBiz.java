/*
 * Deletes a device first from the Danale session and then, only if that succeeds, from the current
 * family through DeviceApi, and reports the result to OnDeleteXiaoOuCallBack. With no session yet,
 * or after an expired token or a login-status error, it asks DanaleLoginBiz for a token and a
 * login. A successful login then retries with the id kept in mDeviceId. loginCount is never reset
 * here, so each instance attempts only one login round. A second need for login ends in deleteFail
 * through loginCountOut.
 */
package com.zenlavex.homemate.camera.danale;

import android.content.Context;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.http.exception.HttpClientException;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

public class XiaoOuDeleteBiz implements LoginDanaleCallBack {

    private Context mContext;
    /**
     * Kept so the retry in loginDanaleSuccess knows which device to delete.
     */
    private String mDeviceId;
    private DanaleLoginBiz mDanaleLoginBiz;
    private OnDeleteXiaoOuCallBack mOnDeleteXiaoOuCallBack;

    public XiaoOuDeleteBiz(Context context, OnDeleteXiaoOuCallBack onDeleteXiaoOuCallBack) {
        mContext = context;
        mOnDeleteXiaoOuCallBack = onDeleteXiaoOuCallBack;
        mDanaleLoginBiz = new DanaleLoginBiz(this, context);
    }

    public void deleteXiaoOuDevice(final String deviceId) {
        mDeviceId = deviceId;
        // With no session, the delete waits on the login; the retry runs from loginDanaleSuccess.
        if (Danale.getSession() == null) {//第一次进来，自动登陆
            mDanaleLoginBiz.getDanaleAccessToken();
        } else {
            Danale.getSession().deleteDevice(0, deviceId, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    // The home server is asked only after the Danale deletion succeeded. Success
                    // passes the event's uid, not necessarily deviceId.
                    DeviceApi.deleteDevice(FamilyManager.getCurrentFamilyId(), deviceId, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            if (baseEvent.isSuccess()) {
                                mOnDeleteXiaoOuCallBack.deleteSuccess(baseEvent.getUid());
                            } else {
                                mOnDeleteXiaoOuCallBack.deleteFail();
                            }
                        }
                    });
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    // Error code 1005 triggers a login attempt; any other code fails the delete.
                    if (errorCode == DanaleConstant.TOKEN_ORVERDUE_ERROR_CODE) {//token过期,需要重新设置
                        mDanaleLoginBiz.getDanaleAccessToken();
                    } else {
                        mOnDeleteXiaoOuCallBack.deleteFail();
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException httpException) {
                    // Only a client-type LoginStatusError leads to a relogin; every other failure
                    // reports deleteFail.
                    if (httpException.getType() == HttpException.ExceptionType.client) {
                        HttpClientException.ClientException exceptionType = ((HttpClientException) httpException).getExceptionType();
                        if (exceptionType == HttpClientException.ClientException.LoginStatusError) {
                            mDanaleLoginBiz.getDanaleAccessToken(); //重新登陆
                        } else {
                            mOnDeleteXiaoOuCallBack.deleteFail();
                        }
                    } else {
                        mOnDeleteXiaoOuCallBack.deleteFail();
                    }
                }
            });
        }
    }

    @Override
    public void getTokenFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    @Override
    public void loginDanaleSuccess() {
        // Example: the first call finds no session, so loginCount goes from 0 to 1 and the login
        // succeeds. This retry then deletes the device if a session now exists. If the retry needs
        // another login, loginCountOut reports deleteFail, which ends the loop.
        deleteXiaoOuDevice(mDeviceId);//登陆成功后继续调用删除的方法
    }

    @Override
    public void loginDanaleFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    @Override
    public void loginCountOut() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }
}
