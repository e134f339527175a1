/*
 * Adds a camera by skyId through a chain of asynchronous steps. addXiaoOu asks the Danale session
 * for the device's extra info. When it finds a match, it stores the info and unbinds the device
 * through DeviceUnbind. A successful unbind binds the device again through DeviceBind, using a
 * camera type derived from the model and the family's cached access token. A successful bind then
 * adds the device to the Danale session under the saved alias. A failure at any step reports
 * addFail. An expired token or a login-status error instead starts a token request through
 * DanaleLoginBiz. mAlia and mDeviceOtherInfo carry state between these callbacks, so overlapping
 * adds on one instance share them.
 */
package com.zenlavex.homemate.camera.danale;

import android.content.Context;
import android.util.Log;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.http.exception.HttpClientException;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.entity.DeviceOtherInfo;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class XiaoOuAddBiz implements LoginDanaleCallBack {
    private Context mContext;
    private static final String TAG = XiaoOuAddBiz.class.getSimpleName();
    private OnXiaoOuAddCallBack mOnXiaoOuAddCallBack;
    private String familyId;
    /**
     * Read once in the constructor for the family that was current then, and passed unchanged to
     * every bindCamera call.
     */
    private String globalAccessToken;
    private DeviceBind deviceBind;
    private DanaleLoginBiz mDanaleLoginBiz;
    private String mUserName;//用户名
    private String mAlia;//别名
    private DeviceUnbind deviceUnbind;
    private DeviceOtherInfo mDeviceOtherInfo;

    /**
     * familyId and the access token are taken at construction, so a family switch afterwards is
     * not seen by this instance.
     */
    public XiaoOuAddBiz(Context context, String userName, OnXiaoOuAddCallBack onXiaoOuAddCallBack) {
        mContext = context;
        this.mUserName = userName;
        mOnXiaoOuAddCallBack = onXiaoOuAddCallBack;
        familyId = FamilyManager.getCurrentFamilyId();
        globalAccessToken = DanaleSharePreference.getDanaleAccessTokenByFamilyId(mContext, familyId);
        // This object receives the login outcomes. A single DanaleLoginBiz is kept for the whole
        // instance, so its loginCount allows only one token request per XiaoOuAddBiz.
        mDanaleLoginBiz = new DanaleLoginBiz(this, context);
        initData();
    }


    private void initData() {
        // A result of 0 means the bind succeeded; the device is then added to the Danale session
        // under the alias saved by addXiaoOu.
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, final long time, final int result, UserGatewayBind bind) {
                if (result == 0) {
                    Log.i(TAG, uid + "绑定365成功");
                    addDanaleDevice(uid, mAlia);
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
        // On success, reads the model from mDeviceOtherInfo. addXiaoOu sets that field before
        // calling unBind, so this order must be kept.
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, long time, int result) {
                if (result == 0) {
                    String model = mDeviceOtherInfo.getProductCode();//在这里取model
                    deviceBind.bindCamera(mContext, uid, mUserName, "", getCameraTypeByModel(model), model, globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
    }

    /**
     * Example: a model matched by isSC20PTCamera gives 4, one matched by isSC30PTCamera gives 5,
     * and an empty or unmatched model falls back to 3.
     */
    private int getCameraTypeByModel(String model) {
        int cameraType = 3;
        if (!StringUtil.isEmpty(model)) {
            if (ProductManager.isSC20PTCamera(model)) {
                cameraType = 4;
            } else if (ProductManager.isSC30PTCamera(model)) {
                cameraType = 5;
            }
        }
        return cameraType;
    }

    /**
     * 添加一个大拿摄像头设备
     *
     * @param skyId
     */
    private void addDanaleDevice(String skyId, String alia) {
        // When called from the bind callback, this writes back the same alias that addXiaoOu
        // stored.
        mAlia = alia;
        Danale.getSession().addDevice(0, skyId, alia, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                mOnXiaoOuAddCallBack.addSuccess();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + skyId + " 成功");
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                mOnXiaoOuAddCallBack.addFail();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + skyId + " 失败");
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException baseException) {
                mOnXiaoOuAddCallBack.addFail();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + skyId + " 失败");
            }
        });
    }

    /**
     * Entry point: saves the alias for the later add step, then starts the lookup for this single
     * device.
     */
    public void addXiaoOu(final String skyId, String alia) {
        mAlia = alia;
        List<String> devIds = new ArrayList<>();
        devIds.add(skyId);
        Danale.getSession().getDeviceOtherInfo(0, devIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceOtherInfoResult infoResult = (GetDeviceOtherInfoResult) result;
                List<DeviceOtherInfo> deviceOtherInfos = infoResult.getDeviceOtherInfos();
                // Uses the first entry whose device id equals skyId and stops there. If no entry
                // matches, including an empty list, the add fails.
                for (DeviceOtherInfo otherInfo : deviceOtherInfos) {
                    if (otherInfo.getDeviceId().equals(skyId)) {
                        mDeviceOtherInfo = otherInfo;
                        deviceUnbind.unBind(mContext, skyId);
                        return;
                    }
                }
                mOnXiaoOuAddCallBack.addFail();
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Only error code 1005 leads to a token request; every other command error fails
                // the add at once.
                if (errorCode == DanaleConstant.TOKEN_ORVERDUE_ERROR_CODE) {//token过期,需要重新设置
                    mDanaleLoginBiz.getDanaleAccessToken();
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException baseException) {
                // Client-type failures are cast and checked by identity against LoginStatusError,
                // whereas DanaleLoginBiz.isLoginException compares reason strings. Every other
                // failure reports addFail.
                if (baseException.getType() == HttpException.ExceptionType.client) {
                    HttpClientException.ClientException exceptionType = ((HttpClientException) baseException).getExceptionType();
                    if (exceptionType == HttpClientException.ClientException.LoginStatusError) {
                        mDanaleLoginBiz.getDanaleAccessToken(); //重新登陆
                    } else {
                        mOnXiaoOuAddCallBack.addFail();
                    }
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        });
    }

    /**
     * The token, login and attempt-limit failures all reduce to addFail for the caller.
     */
    @Override
    public void getTokenFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginDanaleSuccess() {
    }

    @Override
    public void loginDanaleFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginCountOut() {
        mOnXiaoOuAddCallBack.addFail();
    }
}
