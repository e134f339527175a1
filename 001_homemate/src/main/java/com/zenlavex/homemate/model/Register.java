/*
 * Registers a user account by building a register command from stored credentials and location
 * fields and sending it asynchronously, then finishing the flow when a matching RegisterEvent
 * arrives on the main thread. Three paths lead into doRegister: the two public entry points, a
 * LocationResultEvent that fills in country, state and city, and a successful key request after an
 * async failure. Every path reads the same volatile fields, so the latest stored values are what
 * gets sent. On a matched reply the user's id, login status and credentials are cached, then
 * onRegisterResult and any eventDataListener are told.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 注册
 */
public abstract class Register extends BaseRequestServerKeyRequest {

    /**
     * Kept for command creation and for every UserCache write made when the reply arrives.
     */
    private Context mContext;
    /** 用户名 */
    private volatile String mUserName;
    /** 邮箱 */
    private volatile String mEmail;
    /** 密码 */
    private volatile String mPassword;
    /** 国家 */
    private volatile String mCountry;
    /** 省份 */
    private volatile String mState;
    /** 地区 */
    private volatile String mCity;

    public Register(Context context) {
        super(context);
        this.mContext = context;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Leaves country, state and city as the last register call or location event set them, which
     * is null if neither has happened yet.
     */
    public void startRegister(String userName, String email, String password) {
        this.mUserName = userName;
        this.mEmail = email;
        this.mPassword = password;
        doRegister();
    }

    public void register(String userName, String email, String password, String country, String state, String city) {
        this.mUserName = userName;
        this.mEmail = email;
        this.mPassword = password;
        this.mCountry = country;
        this.mState = state;
        this.mCity = city;
        doRegister();
    }

    /**
     * Reads all six fields at call time, so a retry from onRequestKeyResult or the location
     * handler resends whatever values are stored at that moment.
     */
    private void doRegister() {
        Command command = CommandFactory.createRegisterCommand(mContext, mUserName, mEmail, mPassword, mCountry, mState, mCity);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 获取经纬度地址成功后,发送注册命令
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // The handler unregisters this object before using the location, so one registration
        // consumes one location result; the location then overwrites any country, state and city
        // passed earlier.
        unregisterEvent(this);
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    /**
     * 注册完成后广播Command接口返回给上层
     */
    public final void onEventMainThread(RegisterEvent event) {
        long reSerial = event.getSerial();
        // Only replies for command 51 that pass needProcess are handled; any other event is just
        // logged.
        if (needProcess(reSerial) && event.getCmd() == 51) {
            stopRequest(reSerial);
            unregisterEvent(this);
            if (event.getResult() == 0) {
                String userName = mUserName;
                // The cache key falls back to the email when the user name is empty, for example
                // userName "" with email "a@b" stores everything under "a@b".
                if (TextUtils.isEmpty(mUserName)) {
                    userName = mEmail;
                }
                String userId = event.getUserId();
                // The user id is saved only when it is non-empty, but the login status and saved
                // password are written on every successful result.
                if (!StringUtil.isEmpty(userId)) {
                    UserCache.saveUserId(mContext, userName, userId);
                    UserCache.setCurrentUserId(mContext, userId);
                }
                UserCache.setLoginStatus(mContext, userName, 0);
                UserCache.saveUser(mContext, userName, mPassword, true);
            }
            // Runs for every matched reply, failure codes included, and always before the
            // listener.
            onRegisterResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onRegisterResult(int result);

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == 0) {
            doRegister();
        } else {
            onRegisterResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long sendSerial, int errorCode) {
        // Either starts a key request, whose outcome comes back through onRequestKeyResult, or
        // posts a command 51 event with the error code so the failure goes through the same
        // serial-matched handler as a real reply.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new RegisterEvent(51, sendSerial, errorCode, null));
        }
    }
}
