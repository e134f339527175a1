/*
 * Receives reconnect outcomes as the Reconnect listener and, after a failed non-local reconnect,
 * starts login-type reconnects to the family's hubs. A result is dropped when isWifiDeviceAP is
 * true, when the action or its RequestConfig is null, or when config.state is 1. buildAction sets
 * state 1 on hub actions, so the results of the hub reconnects this handler starts do not set off
 * another round. A password error sends the main screen to login. reconnectServer2 builds the same
 * kind of action aimed at the server, with state 2.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

/**
 * 重连结果处理器，处理重连成功和失败结果
 */
public class ReconnectResultHandler implements Reconnect.ReconnectListener {

    /**
     * Used for the network checks and the hub preference lookups, and held for the handler's
     * lifetime.
     */
    private Context context;

    public ReconnectResultHandler(Context context) {
        this.context = context;
    }

    /**
     * Key re-request results get no handling here.
     */
    @Override
    public void onReRequestKeyResult(ReconnectAction reconnectAction, int result) {
    }

    @Override
    public void onReconnectResult(final ReconnectAction reconnectAction, final int result, final boolean isLocal) {
        MyLogger.kLog().d("Reconnect finish\nresult:" + result + "\nisLocal:" + isLocal + "\nreconnactAction:" + reconnectAction);
        if (NetUtil.isWifiDeviceAP(context)) {
            return;
        }
        if (reconnectAction == null) {
            return;
        }
        RequestConfig config = reconnectAction.getRequestConfig();
        // The hub actions built below carry state 1, so their outcomes stop here instead of
        // starting more hub reconnects.
        if (config == null || config.state == 1) {//只发网关的重连结果不再处理
            return;
        }

        // This check comes before the isLocal test, so a password error leads to login for local
        // and remote results alike.
        if (result == ErrorCode.USER_PASSWORD_ERROR) {
            // 登录失败跳转到登录界面
            AppTool.notifyMainToGoToLoginActivity();
        } else if (result != 0 && !isLocal) {
            // Without usable Wi-Fi, a failed remote result is only logged and nothing more
            // happens.
            if (ReconnectCounter.isWifiUsable(context)) {
                // The hub reconnects run on the socket task pool, so this callback returns without
                // waiting for them.
                ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {//都在线尝试网关重连
                            reconnectLocalHubs(true);
                        } else if (result != ErrorCode.USER_PASSWORD_ERROR) {
                            //其他错误，尝试全部网关
                            reconnectLocalHubs(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gets the uids from ReconnectCounter, skips empty ones, and gives each uid a new forced login
     * action. Because buildAction registers this handler as the listener, each hub's outcome comes
     * back to onReconnectResult, where state 1 ends it.
     */
    private void reconnectLocalHubs(boolean isOnlyLocalSocketMode) {
        List<String> reconnectUids = ReconnectCounter.getHubUidsToReconnect(context, isOnlyLocalSocketMode);
        if (CollectionUtils.isNotEmpty(reconnectUids)) {
            MyLogger.kLog().w("Need to reconnect " + reconnectUids + " at local.");
            Reconnect reconnect = Reconnect.getInstance();
            for (String reconnectUid : reconnectUids) {
                if (!TextUtils.isEmpty(reconnectUid)) {
                    ReconnectAction reconnectAction = buildAction(reconnectUid);
                    reconnect.reconnect(reconnectAction);
                }
            }
        } else {
            MyLogger.kLog().i("All hub are online,don't do reconnect.");
        }
    }

    /**
     * 重连服务器
     */
    public void reconnectServer2() {
        // The literal "server" is the uid that buildAction turns into a server-targeted action.
        ReconnectAction reconnectAction = buildAction("server");
        Reconnect reconnect = Reconnect.getInstance();
        reconnect.reconnect(reconnectAction);
    }

    /**
     * Every action is forced, of login type, uses config.type 0 and reports back to this handler.
     * The uid "server" selects the server target with state 2, and any other uid selects the
     * gateway target with state 1.
     */
    private ReconnectAction buildAction(String uid) {
        ReconnectAction reconnectAction = new ReconnectAction();
        reconnectAction.setForceReconnect(true);
        reconnectAction.setReconnectType(ReconnectAction.RECONNECT_LOGIN);
        RequestConfig config = new RequestConfig();
        config.type = 0;
        if ("server".equals(uid)) {//服务器
            reconnectAction.setUid("server");
            config.state = 2;
            config.target = ReconnectAction.RECONNECT_TARGET_SERVER;
        } else {//网关UID
            reconnectAction.setUid(uid);
            config.state = 1;
            config.target = ReconnectAction.RECONNECT_TARGET_GATEWAY;
        }
        // originalTarget starts equal to target, so both fields hold the same target when the
        // action is handed to Reconnect.
        config.originalTarget = config.target;
        reconnectAction.setRequestConfig(config);
        reconnectAction.setReconnectListener(this);
        return reconnectAction;
    }
}
