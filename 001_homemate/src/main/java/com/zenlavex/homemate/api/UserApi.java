/*
 * Static entry points for account operations: SDK setup, login, logout, profile and password
 * changes, verification codes and registration. Each method builds a request object from the model
 * package with the shared application context, attaches the caller's listener, and then starts the
 * request, so results arrive asynchronously. init or initSource must set a non-empty source before
 * either login method runs, because baseCheck throws otherwise. Phone registration chains two
 * requests: the SMS code check runs first, and registration starts only when that check returns 0.
 * Logout sends the server logout request, then clears local session state, partly on a pool
 * thread.
 */
package com.zenlavex.homemate.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.keeplive.KeepLiveHelper;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.model.CheckEmailCode;
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.model.GetEmailCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.model.ModifyNickname;
import com.zenlavex.homemate.model.ModifyPassword;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.ResetPassword;
import com.zenlavex.homemate.model.UserBind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.Logout;
import com.zenlavex.homemate.sharedPreferences.ProtocolCache;
import com.zenlavex.homemate.sharedPreferences.SessionKeyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MD5;

public class UserApi extends ZenlavexApi {
    /**
     * Assigned once, when the class is loaded, from the static context that
     * ViHomeApplication.onCreate sets in the main process. If this class loads before that, or in
     * another process, the field stays null and every request object receives null.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Never instantiated; all members are static.
     */
    private UserApi() {

    }

    /**
     * 初始化用户数据
     *
     * @param source 应用名称
     * @param oemSdk SDK类型，小于0时不修改
     */
    public static void init(String source, int oemSdk) {
        // A null or empty source keeps whatever Constant.SOURCE already holds.
        if (!TextUtils.isEmpty(source)) {
            Constant.SOURCE = source;
        }
        // A negative value leaves Constant.SDK unchanged; for example, -1 keeps the current value,
        // while 0 overwrites it.
        if (oemSdk >= 0) {
            Constant.SDK = oemSdk;
        }
        if (ProtocolCache.isProtocolOutdated()) {
        }
        // The protocol version is saved on every init call, whatever the cache held before.
        ProtocolCache.saveProtocolVersion("3.6.0");
        MyLogger.kLog().d("Sdk version is 3.6.0,source:" + source + ",oemSdk:" + oemSdk);
        // Drops every cached session key, so none from an earlier run is reused.
        SessionKeyCache.clearAllKeys(context);
    }

    /**
     * 初始化用户数据
     *
     * @param source 应用
     */
    public static void initSource(String source) {
        // Delegates with an idc of 0.
        initSource(source, 0);
    }

    /**
     * 初始化用户数据
     *
     * @param source 应用
     * @param oemSdk 保存的idc
     */
    public static void initSource(String source, int oemSdk) {
        // Unlike init, this overload never touches Constant.SDK; its second argument goes to
        // ProtocolCache.saveIdc instead.
        if (!TextUtils.isEmpty(source)) {
            Constant.SOURCE = source;
        }
        ProtocolCache.saveProtocolVersion("3.6.0");
        MyLogger.kLog().d("Sdk version is 3.6.0,source:" + source);
        SessionKeyCache.clearAllKeys(context);
        // Stored as given, including negative values.
        ProtocolCache.saveIdc(oemSdk);
    }

    /**
     * Guard run before both login paths. It throws NullPointerException when the source is null or
     * empty, and RuntimeException when the source equals the one rejected literal below, so an
     * init call with a real source must come first.
     */
    private static void baseCheck() {
        if (TextUtils.isEmpty(Constant.SOURCE)) {
            throw new NullPointerException("Please set your source.Constant#SOURCE.It always use app name.");
        } else if (Constant.SOURCE.equals("ZhiJia365")) {
            throw new RuntimeException("Please set your source.Constant#SOURCE.It always use app name");
        }
    }

    /**
     * 统一登录
     *
     * @param userName 用户名
     * @param password 登录密码（md5后的密码）
     */
    public static void loginByMd5Password(String userName, String password,
                                          BaseResultListener listener) {
        // The password is forwarded unhashed because it is expected to be hashed already, and
        // reloadAllUserData stays at whatever LoginParam defaults to.
        baseCheck();

        // The listener is attached before login starts so that the result event has a receiver.
        Login.getInstance(context).setEventDataListener(listener);

        LoginParam loginServerParam = LoginParam.getLoginServerParam(userName, password, null);
        Login.getInstance(context).login(loginServerParam);
    }

    /**
     * 统一登录
     *
     * @param userName 用户名
     * @param password 登录密码
     */
    public static void login(String userName, String password, BaseResultListener listener) {
        // Defaults reloadAllUserData to false.
        login(userName, password, false, listener);
    }

    /**
     * 统一登录
     *
     * @param userName          用户名
     * @param password          登录密码
     * @param reloadAllUserData true-无论家庭是否一致，都包含家庭数据 ，false-家庭一致，则不包含家庭数据
     */
    public static void login(String userName, String password, boolean reloadAllUserData, BaseResultListener listener) {
        baseCheck();

        Login.getInstance(context).setEventDataListener(listener);

        // Unlike loginByMd5Password, this path hashes the plain password here with MD5.encryptMD5.
        LoginParam loginServerParam = LoginParam.getLoginServerParam(userName,
                MD5.encryptMD5(password), null);
        // When true, the family data is included even if the family is unchanged, according to the
        // flag's own description.
        loginServerParam.reloadAllUserData = reloadAllUserData;
        Login.getInstance(context).login(loginServerParam);
    }

    /**
     * 退出登录
     *
     * @param userName 用户名
     */
    public static void logout(final String userName) {
        MyLogger.kLog().d("Logout " + userName);
        // This is a server logout (type 0) with a null listener, so its result is not reported to
        // anyone.
        logout(userName, null, 0, null);
        // Keep-alive jobs are cancelled and session keys cleared synchronously, before this method
        // returns.
        KeepLiveHelper.cancelJobs(context);
        SessionKeyCache.clearAllKeys(context);
        //在线程池中退出家庭并清除登录信息
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                //退出当前家庭
                FamilyManager.exitCurrentFamily();
                //设置用户登录状态为未登录
                UserCache.setLoginStatus(context, userName, 2);
                //移除登录的用户
                UserCache.removeCurrentUserName(context);
                UserCache.removeCurrentUserId(context);
                //断开所有的Scoket连接
                MinaSocket.disConnectConnectors();
            }
        });
    }

    /**
     * 退出登录，包含服务器和Vicenter注销
     *
     * @param userName        userId
     * @param email           用户邮箱
     * @param type            0-只注销服务器登录，1-只注销vicenter登录
     * @param dataListener
     */
    public static void logout(String userName, String email, int type,
                              BaseResultListener dataListener) {
        Logout logout = new Logout(context);
        logout.setEventDataListener(dataListener);
        // Any type other than 0 or 1 sends nothing, and the listener is never called.
        switch (type) {
            case 0:
                logout.logoutServer(userName);
                break;
            case 1:
                // A fixed 1 is passed as the third argument.
                logout.logoutVicenter(userName, email, 1);
                break;
        }
    }

    /**
     * 修改用户昵称
     *
     * @param nickName 用户昵称
     */
    public static void modifyNickname(String nickName, BaseResultListener listener) {
        ModifyNickname nicknameModifier = new ModifyNickname(context);
        nicknameModifier.setEventDataListener(listener);
        // The first argument is passed as null; only the nickname is supplied.
        nicknameModifier.startModifyNickname(null, nickName);
    }

    /**
     * 发送短信验证码
     *
     * @param PhoneNo                用户电话号码
     * @param identifyVerificationId id验证码
     * @param listener               监听器
     */
    public static void getSmsCode(String PhoneNo, int identifyVerificationId, BaseResultListener listener) {
        // The anonymous override is empty, so the outcome is delivered only through the attached
        // event listener.
        GetSmsCode getSmsCode = new GetSmsCode(context) {
            @Override
            public void onGetSmsCodeResult(int result) {

            }
        };
        getSmsCode.setEventDataListener(listener);
        getSmsCode.startGetSmsCode(PhoneNo, identifyVerificationId);
    }

    /**
     * 检查短信验证码
     *
     * @param PhoneNo  用户电话号码
     * @param smsCode  短信验证码
     * @param listener 数据的返回
     */
    public static void checkSmsCode(String PhoneNo, String smsCode, BaseResultListener listener) {
        CheckSmsCode checkSmsCode = new CheckSmsCode(context) {
            @Override
            public void onCheckSmsCodeResult(int result, String phoneNumber) {

            }
        };
        checkSmsCode.setEventDataListener(listener);
        checkSmsCode.startCheckSmsCode(PhoneNo, smsCode);
    }

    /**
     * @param phoneNumber        电话号码
     * @param smsCode            短信验证码
     * @param password           md5加密后的密码
     * @param baseResultListener 监听数据返回
     */
    public static void registerByPhoneNumber(final String phoneNumber, String smsCode,
                                             final String password, final BaseResultListener.DataListener baseResultListener) {
        // Step one of phone registration: verify the SMS code. Its own callback is empty, and the
        // chaining happens in the event listener set below.
        CheckSmsCode checkSmsCode = new CheckSmsCode(context) {
            @Override
            public void onCheckSmsCodeResult(int result, String phoneNumber) {

            }
        };
        checkSmsCode.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // A result of 0 means the code check passed, and only then is the register request
                // built and started.
                if (baseEvent.getResult() == 0) {
                    Register register = new Register(context) {
                        @Override
                        public void onRegisterResult(int result) {

                        }
                    };
                    register.setEventDataListener(new EventDataListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            // Events that are not RegisterEvent are dropped, so the caller's
                            // listener is not invoked for them.
                            if (baseEvent instanceof RegisterEvent) {
                                RegisterEvent registerEvent = (RegisterEvent) baseEvent;
                                baseResultListener.onResultReturn(baseEvent, registerEvent.getUserId());
                            }
                        }
                    });
                    // Registers with the phone number, a null email, and the password forwarded
                    // unchanged.
                    register.startRegister(phoneNumber, null, password);
                } else {
                    // On a failed code check, the check's event is forwarded with a null user id,
                    // and registration never starts.
                    baseResultListener.onResultReturn(baseEvent, null);
                }
            }
        });
        // Starting the check triggers the chain above once its result arrives.
        checkSmsCode.startCheckSmsCode(phoneNumber, smsCode);
    }

    /**
     * 发送邮件验证码
     *
     * @param email                  邮件地址
     * @param identifyVerificationId id验证码
     * @param listener               监听器
     */
    public static void getEmailCode(String email, int identifyVerificationId, BaseResultListener listener) {
        GetEmailCode getEmailCode = new GetEmailCode(context) {
            @Override
            public void onGetEmailCodeResult(int result) {

            }
        };
        getEmailCode.setEventDataListener(listener);
        getEmailCode.startGetEmailCode(email, identifyVerificationId);
    }

    /**
     * 检查邮件验证码
     *
     * @param emailCode 邮件验证码
     * @param email     用户邮箱
     * @param listener  数据的返回
     */
    public static void checkEmailCode(String emailCode, String email, BaseResultListener listener) {
        CheckEmailCode checkEmailCode = new CheckEmailCode(context) {
            @Override
            public void onCheckEmailCodeResult(int result, String email) {
            }
        };
        checkEmailCode.setEventDataListener(listener);
        // The method receives (emailCode, email), but startCheckEmailCode takes email first, so
        // the arguments are passed in swapped order.
        checkEmailCode.startCheckEmailCode(email, emailCode);
    }

    /**
     * @param email              邮箱
     * @param md5Password        md5加密后的密码
     * @param baseResultListener 监听数据返回
     */
    public static void registerByEmail(String email, String md5Password,
                                       final BaseResultListener.DataListener baseResultListener) {
        // Registers directly; this method performs no email-code check of its own.
        Register register = new Register(context) {
            @Override
            public void onRegisterResult(int result) {

            }
        };
        register.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseEvent instanceof RegisterEvent) {
                    RegisterEvent registerEvent = (RegisterEvent) baseEvent;
                    // On success the caller receives the event together with the new user id.
                    // Events of other types are ignored.
                    baseResultListener.onResultReturn(baseEvent, registerEvent.getUserId());
                }
            }
        });
        // Registers with a null phone number, the email, and the already-hashed password.
        register.startRegister(null, email, md5Password);
    }

    /**
     * 通过vicenter来添加服务器的用户
     *
     * @param identifyVerificationId 绑定方式
     * @param email                  邮箱
     * @param password               md5加密后的密码
     * @param listener               监听器
     */
    public static void userBind(int identifyVerificationId, String email, String password,
                                BaseResultListener listener) {

        UserBind userBind = new UserBind(context) {
            @Override
            public void onUserBindResult(long serial, int result) {

            }
        };
        userBind.setEventDataListener(listener);
        // The password is forwarded without hashing.
        userBind.startUserBind(identifyVerificationId, email, password);
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧的登录密码
     * @param newPassword 新的登录密码
     * @param listener    监听器
     */
    public static void modifyPassword(String oldPassword, String newPassword, BaseResultListener listener) {
        ModifyPassword modifyPassword = new ModifyPassword(context);
        modifyPassword.setEventDataListener(listener);
        // Both passwords are hashed here, so callers pass plain text; the first argument is null.
        modifyPassword.startModifyPassword(null, MD5.encryptMD5(oldPassword), MD5.encryptMD5(newPassword));
    }

    /**
     * 修改和重置密码的情况下生效
     *
     * @param md5Password 原登录密码或修改后的登录密码
     * @param listener    监听器
     */
    public static void resetPassword(String md5Password, BaseResultListener listener) {
        ResetPassword resetPassword = new ResetPassword(context);
        resetPassword.setEventDataListener(listener);
        // The argument is passed through MD5.encryptMD5 before startResetPassword receives it.
        resetPassword.startResetPassword(MD5.encryptMD5(md5Password));
    }
}
