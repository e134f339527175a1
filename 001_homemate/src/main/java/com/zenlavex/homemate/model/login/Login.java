/*
 * Runs one login at a time as a process-wide singleton. login() arms a 60-second timeout, checks
 * the network, and starts LoginServer with this object as its listener. A failure, a loaded
 * result, the network check and the timeout all end as messages to a main-looper Handler. That
 * handler cancels the running login before notifying listeners, so the first message handled wins.
 * On result 0 it also reports the token and starts the background service and the energy reminder
 * alarm. The keep-alive job is scheduled for every result.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danale.video.sdk.Danale;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.ble.record.BleLockRecordObserver;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.keeplive.KeepLiveHelper;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.service.EnergyRemindAlarm;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 登录。
 */
public class Login implements OnLoginServerListener {

    /**
     * 60,000 ms, used as the delay of the timeout message.
     */
    public static final int LOGIN_TIMEOUT = 1000 * 60;//Millis

    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static final String LOCK = "loginLock";
    private static final int WHAT_CALLBACK = 1;
    /**
     * While this message is pending, isLoginging reports true.
     */
    private static final int WHAT_LOGIN_TIMEOUT = 12;
    private static Login sLogin;
    private LoginServer loginServer;
    private EventDataListener eventDataListener;
    private ConcurrentHashSet<OnLoginListener> onLoginListeners = new ConcurrentHashSet<>();
    /**
     * Set at the start of each login and used only to log the elapsed time in callback.
     */
    private long loginStartTime;
    private Context context;
    private Handler mHandler;

    /**
     * Keeps the application context, which lives as long as the singleton; a null argument falls
     * back to the app-wide context.
     */
    private Login(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            MyLogger.kLog().e("Could not get context by param");
            this.context = ViHomeApplication.getAppContext();
        }
        initCallbackHandler();
        loginServer = new LoginServer(this.context);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static Login getInstance(Context context) {
        if (sLogin == null) {
            synchronized (LOCK) {
                if (sLogin == null) {
                    sLogin = new Login(context);
                }
            }
        }
        return sLogin;
    }

    /**
     * 登陆或切换家庭
     *
     * @param loginParam 登录参数
     */
    public void login(LoginParam loginParam) {
        GatewayPassword.clearCachedPassword();

        loginStartTime = System.currentTimeMillis();
        MyLogger.kLog().d("loginParam:" + loginParam);
        // The timeout is armed before the network check; when offline, the queued callback message
        // cancels the login, which also removes this timeout.
        startSetLoginTimeout();
        boolean isNetworkEnable = NetUtil.isNetworkEnable(context);
        if (!isNetworkEnable) {
            sendCallbackMessage(ErrorCode.NET_DISCONNECT);
            return;
        }
        // Any earlier server login is cancelled first, so a new login or a family switch replaces
        // it.
        loginServer.cancelLoginServer();
        loginServer.setOnLoginServerListener(this);
        loginServer.loginServer(loginParam);

        // 登录时清除大拿SDK缓存的session
        if (AppTool.isHomeMateBySource()) {
            try {
                if (Danale.getContext() != null && Danale.getSession() != null) {
                    MyLogger.wlog().i("登录账号，清除大拿SDK缓存的token和session信息");
                    Danale.getSession().logout(0, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否正在登陆或切换家庭操作
     */
    public boolean isLoginging() {
        return mHandler != null && mHandler.hasMessages(WHAT_LOGIN_TIMEOUT);
    }

    /**
     * 马上终止后台登陆或者切换家庭操作。
     */
    public void cancelLogin() {
        MyLogger.kLog().e("Cancel login");
        // This removes every pending message, including the timeout and any queued result
        // messages.
        mHandler.removeCallbacksAndMessages(null);
        loginServer.cancelLoginServer();
        RequestKeyX.getInstance(context).cancelAllRequestKey();
    }

    @Override
    public void onLoginServerSuccess(String uid) {
    }

    @Override
    public void onLoginServerFail(int errorCode) {
        MyLogger.kLog().w("Fail to login server.result:" + errorCode);
        sendCallbackMessage(errorCode);
    }

    @Override
    public void onLoadServerResult(final int result) {
        // The result is queued first; on 0, each device of type 107 in the current family whose
        // uid ProductManager marks as a hub is checked for a BLE lock status change.
        sendCallbackMessage(result);
        if (result == 0) {
            String familyId = FamilyManager.getCurrentFamilyId();
            List<Device> allKeys = DeviceDao.getInstance().getDevicesByDeviceType(familyId,
                    107);
            if (CollectionUtils.isNotEmpty(allKeys)) {
                for (Device key : allKeys) {
                    if (ProductManager.getInstance().isHubByUid(key.getUid())) {
                        BleLockRecordObserver.getInstance().checkBleLockStatusChange(familyId,
                                key);
                    }
                }
            }
        }
    }

    /**
     * Initialize mHandler.
     */
    private void initCallbackHandler() {
        if (context == null) {
            MyLogger.kLog().e("context is null");
        }
        // A main-looper handler means listener callbacks always run on the UI thread, whatever
        // thread queued the result.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_CALLBACK) {
                    int result = msg.arg1;
                    // Order matters: token report on success, then cancelLogin, which drops any
                    // second result still queued, then callback.
                    if (result == 0) {
                        tokenReport();
                    }
                    cancelLogin();
                    callback(result);
                } else if (msg.what == WHAT_LOGIN_TIMEOUT) {
                    cancelLogin();
                    callback(ErrorCode.TIMEOUT);
                }
            }
        };
    }

    /**
     * token上报。
     */
    private void tokenReport() {
        // The token report result is only logged.
        TokenReport tokenReport = new TokenReport(context) {
            @Override
            public void onTokenReportResult(int resultCode) {
                MyLogger.kLog().d("result:" + resultCode);
            }
        };
        tokenReport.startTokenReport();
    }

    private void startSetLoginTimeout() {
        // Removing the old message first keeps at most one timeout pending.
        stopCheckLoginTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_LOGIN_TIMEOUT, LOGIN_TIMEOUT);
    }

    private void stopCheckLoginTimeout() {
        mHandler.removeMessages(WHAT_LOGIN_TIMEOUT);
    }

    private void sendCallbackMessage(int result) {
        Message message = mHandler.obtainMessage(WHAT_CALLBACK);
        message.arg1 = result;
        mHandler.sendMessage(message);
    }

    /**
     * Listeners are notified first, then the single event listener gets a BaseEvent built with a
     * null first argument, 0L and the result.
     */
    private void callback(int result) {
        MyLogger.kLog().i("Login cost " + (System.currentTimeMillis() - loginStartTime) + "ms");
        // Listeners are not removed after notification, so they also receive later login results
        // until removeOnLoginListener is called.
        if (CollectionUtils.isNotEmpty(onLoginListeners)) {
            for (OnLoginListener listener : onLoginListeners) {
                if (listener != null) {
                    listener.onLoginFinish(result);
                }
            }
        }
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(new BaseEvent(null, 0L, result));
        }
        if (result == 0) {
            // 已经登录成功，启动ViCenterService
            MyLogger.kLog().d("Start VicenterService");
            Intent serviceIntent = new Intent(context, ViCenterService.class);
            serviceIntent.putExtra("intentSourcce", getClass().getSimpleName());
            ServiceStarter.startServiceSafely(context, serviceIntent);

            // 启动能量提醒闹钟
            EnergyRemindAlarm.setEnergyRemindAlarm(context, true);
        }

        // This runs for failures too, not only for result 0.
        KeepLiveHelper.scheduleJob(context);
    }

    /**
     * 在登录过程中，设置监听器，登录结果处理后回调，设置一次即可。
     *
     * @param onLoginListener
     */
    public void addOnLoginListener(OnLoginListener onLoginListener) {
        // Null is ignored, and adding the same listener twice keeps one entry because the
        // collection is a set.
        if (onLoginListener != null) {
            this.onLoginListeners.add(onLoginListener);
        }
    }

    /**
     * 删除登录监听
     *
     * @param onLoginListener
     */
    public void removeOnLoginListener(OnLoginListener onLoginListener) {
        if (CollectionUtils.isNotEmpty(onLoginListeners) && onLoginListener != null) {
            this.onLoginListeners.remove(onLoginListener);
        }
    }

    /**
     * 在登录过程中，设置监听器，登录结果处理后回调，设置一次即可。
     */
    public void setEventDataListener(EventDataListener eventDataListener) {
        // Replaces any earlier listener; only one can be set at a time, and it is not cleared
        // after a login.
        this.eventDataListener = eventDataListener;
    }
}
