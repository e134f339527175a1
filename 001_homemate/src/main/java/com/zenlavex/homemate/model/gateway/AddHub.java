/*
 * Binds hubs to the current family and reports each result once, on the main thread. addHub checks
 * the network, marks the hub DOING in an AddHubStatistic and starts a GatewayBinding request. Its
 * result, or an immediate network error, is posted to a main-looper Handler that calls the
 * listener and then drops the hub's records. Result 117 is passed on as a failure for an alarm
 * host but as success for other hubs, and in some cases a server data reload is requested first.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.NetUtil;

/**
 * 添加主机数据管理。
 */
public class AddHub {
    private static final int WHAT_SUCCESS = 1;         // 绑定主机成功。
    private static final int WHAT_FAIL = 2;          // 绑定主机失败。
    /**
     * Never reset by this class, so the third alarm-host addHub call on one instance brings it to
     * 0.
     */
    private int tryNumber = 3;//添加报警主机的剩余尝试次数
    private Context context;
    private AddHubStatistic addHubStatistic;        // 添加主机数据统计。
    private GatewayBinding gatewayBinding;          // 绑定主机
    private Handler handler;                        // 在主线程处理绑定相关回调。
    /**
     * Written by each addHub call and read when a bind result arrives, so it reflects the latest
     * call.
     */
    private boolean isAddAlarmHost;

    /**
     * 构造方法。
     *
     * @param context Context
     */
    public AddHub(Context context) {
        addHubStatistic = new AddHubStatistic();
        this.context = context;
        // context is assigned first because the binding created here is built with it.
        initGatewayBind();
        initHandler();
        isAddAlarmHost = false;
        MyLogger.kLog().w("isAddAlarmHost =  " + isAddAlarmHost + " tryNumber = " + tryNumber);
    }

    /**
     * 开始绑定主机。
     *
     * @param hubBaseBean HubBaseBean
     */
    public void addHub(HubBaseBean hubBaseBean, boolean isAddAlarmHost) {
        if (hubBaseBean == null) {
            throw new NullPointerException("hubBaseBean is null");
        }
        this.isAddAlarmHost = isAddAlarmHost;
        if (isAddAlarmHost) {
            // Counted down before the network check, so an offline attempt also uses up a try.
            tryNumber--;
        }
        if (NetUtil.isNetworkEnable(context)) {
            addHubStatistic.setHubState(hubBaseBean.getUid(), HomeMateActionState.DOING);
            addHubStatistic.startAddHub(hubBaseBean);
            gatewayBinding.bind(hubBaseBean.getUid(), FamilyManager.getCurrentFamilyId());
        } else {
            // No request is sent offline; NET_DISCONNECT still goes through the handler, so the
            // listener hears of it on the main thread.
            sendCallbackMessage(hubBaseBean.getUid(), ErrorCode.NET_DISCONNECT);
        }
    }

    /**
     * 取消绑定主机。
     *
     * @param uid Hub uid.
     */
    public void cancelAddHub(String uid) {
        // Drops only the hub's records; a bind request already sent is not cancelled.
        addHubStatistic.removeHub(uid);
    }

    /**
     * 停止绑定所有主机。
     */
    public void cancelAddHubs() {
        // Also removes result messages still queued on the handler that have not reached the
        // listener.
        gatewayBinding.cancel();
        addHubStatistic.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void initGatewayBind() {
        gatewayBinding = new GatewayBinding(context) {

            @Override
            public void onBindResult(String uid, long serial, int result) {
                if (result == 117) {//本地查询不到该hub的数据时，拉取所有的服务器数据
                    MyLogger.kLog().w("isAddAlarmHost =  " + isAddAlarmHost + " tryNumber = " + tryNumber);
                    // Starting from 3 tries, the first two alarm-host 117 results fail straight
                    // away; the third, at tryNumber 0, first checks local data.
                    if (!isAddAlarmHost || (isAddAlarmHost && tryNumber == 0)) {
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(FamilyManager.getCurrentFamilyId())) {
                            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                            UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance().selUserGatewayBind(FamilyManager.getCurrentFamilyId(), uid);
                            // A missing gateway row or a missing bind row for the current family
                            // triggers a full reload of server data.
                            if (gateway == null || userGatewayBind == null) {
                                MyLogger.kLog().w("Could not load " + uid + " hub data ,start to load server data now.");
                                LoadUtil.noticeLoadServerData();
                            }
                        }
                        if (isAddAlarmHost) {
                            sendCallbackMessage(uid, result);
                        } else {
                            sendCallbackMessage(uid, 0);
                        }
                    } else {
                        sendCallbackMessage(uid, result);
                    }
                } else {
                    sendCallbackMessage(uid, result);
                }
            }
        };
    }


    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SUCCESS:
                    case WHAT_FAIL:
                        String uid = (String) msg.obj;
                        callback(uid, msg.arg1);
                        // The hub's records are removed after every result, success or failure.
                        cancelAddHub(uid);
                        break;
                }
            }
        };
    }

    /**
     * @param uid    hub id
     * @param result 结果
     */
    private void sendCallbackMessage(String uid, int result) {
        // Any nonzero result, NET_DISCONNECT included, becomes WHAT_FAIL; arg1 carries the code to
        // callback.
        int what = result == 0 ? WHAT_SUCCESS : WHAT_FAIL;
        Message message = Message.obtain(handler, what);
        message.obj = uid;
        message.arg1 = result;
        handler.sendMessage(message);
    }

    private void callback(String uid, int result) {
        if (onAddHubListener != null) {
            if (result == 0) {
                onAddHubListener.onAddHubSuccess(uid);
            } else {
                onAddHubListener.onAddHubFail(uid, result);
            }
        }
    }

    private OnAddHubListener onAddHubListener;

    public void setOnAddHubListener(OnAddHubListener onAddHubListener) {
        this.onAddHubListener = onAddHubListener;
    }
}
