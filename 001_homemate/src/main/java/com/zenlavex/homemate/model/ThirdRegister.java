package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 第三方帐号注册
 */
public abstract class ThirdRegister extends BaseRequestServerKeyRequest implements OnLoginListener {

    private Context context;
    private AccountDao accountDao;
    private ThirdAccountDao thirdAccountDao;
    private volatile String mThirdUserName;
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private volatile String file;
    private String phone;
    /**
     * 记录注册成功的密码
     */
    private String mPassword;

    public ThirdRegister(Context context) {
        super(context);
        this.context = context;
        this.accountDao = AccountDao.getInstance();
        this.thirdAccountDao = new ThirdAccountDao();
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

    public String getmCountry() {
        return mCountry;
    }

    public String getmState() {
        return mState;
    }

    public String getmCity() {
        return mCity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 开始注册
     * Start to register
     *
     * @param mThirdUserName  The thirdId user name
     * @param thirdId       The thirdId user's id
     * @param token         The thirdId user's token
     * @param registerType  The user's registerType
     * @param file          The file of the portrait
     * @param phone The phone of the third party phone
     */
    public void startRegister(String mThirdUserName, String thirdId, String token, int registerType, String file, String phone) {
        this.mThirdUserName = mThirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        this.phone = phone;
        // If any location part is empty, location is resolved first. Registration then starts from
        // the LocationResultEvent handler.
        if (TextUtils.isEmpty(mCountry) || TextUtils.isEmpty(mState) || TextUtils.isEmpty(mCity)) {
            locationPosition();
        } else {
            doRegister();
        }
    }


    /**
     * 开始注册
     * Start to register
     *
     * @param mThirdUserName  The thirdId user name
     * @param thirdId       The thirdId user's id
     * @param token         The thirdId user's token
     * @param registerType  The user's registerType
     * @param file          The file of the portrait
     * @param country       The countey of the regist
     * @param state         The state of the regist
     * @param city          The city of the regist
     * @param phone The phone of the third party phone
     */
    public void register(String mThirdUserName, String thirdId, String token, int registerType, String file, String country, String state, String city, String phone) {
        this.mThirdUserName = mThirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        // The supplied location is used directly and no location lookup is started.
        mCountry = country;
        mState = state;
        mCity = city;
        this.phone = phone;
        doRegister();
    }

    /**
     * 取消注册
     * Unregister
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
        // The login listener is also removed because a successful registration starts a login.
        Login.getInstance(mContext).removeOnLoginListener(this);
    }

    /**
     * 开始注册
     * Start to register
     */
    private void doRegister() {
        Command cmd = CommandFactory.createThirdRegisterCommand(mContext, mThirdUserName, thirdId, token, registerType, file, mCountry, mState, mCity, phone);
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 定位用户位置
     * Locate user location
     */
    private void locationPosition() {
        // The check is needed because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ServiceStarter.startServiceByClass(mContext, LocationService.class);
    }

    /**
     * 接收定位结果
     * Receive positioning result
     *
     * @param event The location result
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // There is no serial check here: every location event triggers a registration attempt,
        // even with empty values.
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onLocation()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    /**
     * 注册结果回调
     * Registration result callback
     *
     * @param result The result
     */
    public abstract void onRegisterResult(int result);

    /**
     * 注册事件
     * Register event
     *
     * @param event The register event
     */
    public final void onEventMainThread(ThirdRegisterEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 121) {
            stopRequest(reSerial);
            unregisterEvent(this);
            if (event.getResult() == 0) {
                //注册成功后，自动登录
                String userId = event.account.getUserId();
                String password = event.account.getPassword();
                // When the server returns no family id, the userId is used as the family id.
                if (TextUtils.isEmpty(event.account.getFamilyId())) {
                    MyLogger.commLog().e("onEventMainThread()-account table not set family value." +
                            "User current account userId " + userId + "\\n" + event.account);
                    event.account.setFamilyId(userId);
                }

                // Old rows for this user and third id are removed before the new ones are inserted
                // below.
                accountDao.delAccount(userId);
                thirdAccountDao.delAccountByThirdId(event.thirdAccount.getThirdId());
                // Success is not reported here; onRegisterResult is called from onLoginFinish once
                // the background login ends.
                doLoadUserInfo(userId, password);
                mPassword = event.account.getPassword();
                accountDao.insertData(event.account);
                thirdAccountDao.insertData(event.thirdAccount);
                // This user becomes the current user, with login status 0 and the password saved.
                UserCache.saveUserId(mContext, userId, userId);
                UserCache.setCurrentUserId(mContext, userId);
                UserCache.setLoginStatus(mContext, userId, 0);
                UserCache.saveUser(mContext, userId, password, false);
            } else {
                // Failures are reported directly because no login is attempted.
                onRegisterResult(event.getResult());
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 执行后台登录并且加载用户数据
     * Perform background login and load user data
     *
     * @param userId   The registered userId
     * @param password The registered password
     */
    private void doLoadUserInfo(String userId, String password) {
        Login.getInstance(mContext).addOnLoginListener(this);
        Login.getInstance(mContext).login(LoginParam.getLoginServerParam(userId, password, null));
    }

    @Override
    public void onLoginFinish(int result) {
        // Removed first so only one login result reaches this object.
        Login.getInstance(mContext).removeOnLoginListener(this);
        if (result == 0) {
            result = 0;
        }
        onRegisterResult(result);
    }

    @Override
    protected void onRequestKeyResult(int result) {
        // Once the server key is obtained, registration is retried with the stored fields.
        if (result == 0) {
            doRegister();
        } else {
            onRegisterResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        // If a server key is needed, it is requested instead of reporting failure. The outcome
        // comes back through onRequestKeyResult.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new ThirdRegisterEvent(121, serial, errorResult, null, null));
        }
    }
}
