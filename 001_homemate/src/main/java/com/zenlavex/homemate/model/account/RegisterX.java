/*
 * Registers an account and then logs in with it, reporting results through two abstract hooks.
 * register hashes the password and, if any part of the location is empty, starts the location
 * service and waits for a LocationResultEvent on EventBus before calling Register. When
 * registration succeeds, old local rows for the account are deleted, a login starts, and the name
 * is added to the cached user list. onLoginFinish then gives the final code to onRegisterXFinish.
 * When registration fails, the register code goes to onRegisterXFinish directly.
 */
package com.zenlavex.homemate.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers an account, then logs in with it.
 */
public abstract class RegisterX implements OnLoginListener {
    private Context mContext;
    private AccountDao mAccountDao;
    /**
     * Written by the location event and kept on the instance, so a later register call skips the
     * location lookup once all three are non-empty.
     */
    private volatile String country;
    private volatile String state;
    private volatile String city;

    public String getmCountry() {
        return country;
    }

    public String getmState() {
        return state;
    }

    public String getmCity() {
        return city;
    }

    /**
     * Set by register before any location lookup or registration; mPassword holds the MD5 hash,
     * not the plain text.
     */
    private volatile String mUserName;
    private volatile String mEmail;
    private volatile String mPassword;

    /**
     * Init regiser model.
     *
     * @param context Context
     */
    public RegisterX(Context context) {
        mContext = context;
        initRegister();
        mAccountDao = AccountDao.getInstance();
    }

    private Register mRegister;

    private void initRegister() {
        mRegister = new Register(mContext) {

            @Override
            public void onRegisterResult(int result) {
                // onRegister sees every raw registration result first, success included.
                RegisterX.this.onRegister(result);
                // On success the final report comes later from onLoginFinish. On failure
                // onRegisterXFinish gets the registration code itself.
                if (result == 0) {//login
                    // The user name is chosen over the email: local rows for whichever one was
                    // used are removed before login writes new account data.
                    if (!TextUtils.isEmpty(mUserName)) {
                        //先删除包含用户名的数据
                        mAccountDao.delAccountByUserName(mUserName);
                    } else {
                        mAccountDao.delAccountByUserName(mEmail);
                    }
                    doLoadUserInfo();
                    List<String> accounts = UserCache.getUserList(mContext);
                    // New names go to index 0 so the latest account is listed first. Names already
                    // present are skipped, and an empty email is never added.
                    if (!TextUtils.isEmpty(mUserName)) {
                        if (!accounts.contains(mUserName)) {
                            accounts.add(0, mUserName);
                            UserCache.setUserList(mContext, accounts);
                        }
                    } else {
                        if (!TextUtils.isEmpty(mEmail) && !accounts.contains(mEmail)) {
                            accounts.add(0, mEmail);
                            UserCache.setUserList(mContext, accounts);
                        }
                    }
                } else {
                    onRegisterXFinish(result);
                }
            }

        };
    }

    public abstract void onRegister(int result);

    /**
     * 没登录成功的出错码为314
     *
     * @param result
     */
    public abstract void onRegisterXFinish(int result);


    /**
     * Unregisters first so that one location event triggers only one registration; if
     * unregistering throws, the error is logged and registration still goes ahead. A country of
     * "中国" is changed to "cn" before use, while state and city pass unchanged.
     */
    public final void onEventMainThread(LocationResultEvent locationResultEvent) {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        country = locationResultEvent.getCountry();
        state = locationResultEvent.getState();
        city = locationResultEvent.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + country + ",mState:" + state + ",mCity:" + city);
        if ("中国".equals(country)) {
            country = "cn";
        }
        mRegister.register(mUserName, mEmail, mPassword, country, state, city);

    }


    /**
     * Get account info from server.
     */
    private void doLoadUserInfo() {
        // The listener is added before login starts so onLoginFinish receives the result; cancel
        // removes it again.
        Login.getInstance(mContext).addOnLoginListener(this);
        if (!TextUtils.isEmpty(mUserName)) {
            Login.getInstance(mContext).login(LoginParam.getLoginServerParam(mUserName, mPassword, null, false));
        } else {
            //通过邮箱登录
            Login.getInstance(mContext).login(LoginParam.getLoginServerParam(mEmail, mPassword, null, false));
        }
    }


    /**
     * Regiser an account.
     *
     * @param userName String, username
     * @param email    String, email
     * @param password String, password without encrypted.
     */
    public final void register(String userName, String email, String password) {
        // Callers pass the plain password; it is hashed here, once per call.
        mUserName = userName;
        mEmail = email;
        mPassword = MD5.encryptMD5(password);
        // Any single empty part, such as a set country with an empty city, triggers a new location
        // lookup, and registration waits for the event.
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(state) || TextUtils.isEmpty(city)) {
            locationPosition();
        } else {
            mRegister.register(mUserName, mEmail, mPassword, country, state, city);
        }
    }

    /**
     * 定位地址
     */
    private void locationPosition() {
        // The check avoids registering twice on EventBus when register is called again before the
        // location event arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件
        }
        ServiceStarter.startServiceByClass(mContext, LocationService.class);
    }

    /**
     * Cancel the register process.
     */
    public final void cancel() {
        Login.getInstance(mContext).removeOnLoginListener(this);
        Login.getInstance(mContext).cancelLogin();
        if (mRegister != null) {
            mRegister.release();
        }
    }


    /**
     * This method will notify regiser result when login finish.
     *
     * @param result int, result
     */
    @Override
    public void onLoginFinish(int result) {
        MyLogger.kLog().d("result:" + result);
        String userId = UserCache.getCurrentUserId(mContext);
        // Any nonzero login result becomes 314, and 0 stays 0.
        int regiserResult = result == 0 ? 0 : 314;
        // When login fails but a current user id is cached, an account row is written for that id.
        // It holds the email, the location, a blank user name, and a family id equal to the user
        // id.
        if (result != 0 && !TextUtils.isEmpty(userId)) {
            MyLogger.kLog().e("Start to update account info:");
            Account account = new Account();
            account.setUserId(userId);
            account.setEmail(mEmail);
            account.setCountry(country);
            account.setState(state);
            account.setCity(city);
            account.setUserName("");
            account.setFamilyId(userId);
            List<Account> accounts = new ArrayList<Account>();
            accounts.add(account);
            mAccountDao.updateListData(accounts);
        }
        onRegisterXFinish(regiserResult);
    }

}
