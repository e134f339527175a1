/*
 * Starts forced login reconnects to the server or to single hubs through the shared Reconnect
 * instance, and acts as the listener for their outcome. A server result that is a password error
 * sends the app to the login screen. Any other non-local server failure while on WiFi starts a
 * local reconnect of every hub uid in the current family list, run on the socket thread pool. Hub
 * reconnects carry state 1, which onReconnectResult skips, so their results never start further
 * reconnects.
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

public class ReconnectHandler implements ReconnectListener {

    private Context context;

    public ReconnectHandler(Context context) {
        this.context = context;
    }

    /**
     * 重连服务器
     */
    public void reconnectToServer() {
        ReconnectAction action = createReconnectAction("server");
        Reconnect.getInstance().reconnect(action);
    }

    /**
     * 创建重连Action
     *
     * @return
     */
    private ReconnectAction createReconnectAction(String uid) {
        // State 2 marks a server attempt and state 1 a hub attempt. originalTarget records the
        // target chosen here.
        ReconnectAction action = new ReconnectAction();
        action.setForceReconnect(true);
        action.setReconnectType(ReconnectAction.RECONNECT_LOGIN);
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.type = 0;
        boolean isServer = "server".equals(uid);
        if (isServer) {
            action.setUid("server");
            requestConfig.state = 2;
            requestConfig.target = ReconnectAction.RECONNECT_TARGET_SERVER;
        } else {
            action.setUid(uid);
            requestConfig.state = 1;
            requestConfig.target = ReconnectAction.RECONNECT_TARGET_GATEWAY;
        }
        requestConfig.originalTarget = requestConfig.target;
        action.setRequestConfig(requestConfig);
        action.setReconnectListener(this);
        return action;
    }

    @Override
    public void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal) {
        MyLogger.kLog().d("Reconnect finish\nresult:" + result + "\nisLocal:" + isLocal + "\nreconnactAction:" + reconnectAction);
        // Nothing is done while NetUtil reports a device AP connection.
        if (NetUtil.isWifiDeviceAP(context)) {
            return;
        }
        if (reconnectAction == null) {
            return;
        }
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        if (requestConfig == null || requestConfig.state == 1) {
            // 只处理服务器重连结果
        } else if (result == ErrorCode.USER_PASSWORD_ERROR) {
            AppTool.notifyMainToGoToLoginActivity();
            return;
        } else {
            // Success, a local result or no WiFi ends handling here, so the task below runs only
            // for a failed remote server login on WiFi.
            if (result == 0 || isLocal || !ReconnectHelper.isWifiConnected(context)) {
                return;
            } else {
                ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                    @Override
                    public void run() {
                        // At this point result is neither zero nor a password error, so the task
                        // calls reconnectLocalHubs(false), which covers all family hubs and not
                        // only the direct-mode ones.
                        if (result == 0) {
                            reconnectLocalHubs(true);
                        } else if (result != ErrorCode.USER_PASSWORD_ERROR) {
                            reconnectLocalHubs(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onReRequestKeyResult(ReconnectAction reconnectAction, int result) {

    }

    /**
     * 根据所有Hub直连状态，尝试重连Hub
     */
    private void reconnectLocalHubs(boolean isOnlyLocalSocketMode) {
        List<String> uids = ReconnectHelper.getReconnectHubUids(context, isOnlyLocalSocketMode);
        if (CollectionUtils.isNotEmpty(uids)) {
            MyLogger.kLog().w("Need to reconnect " + uids + " at local.");
            Reconnect reconnect = Reconnect.getInstance();
            for (String uid : uids) {
                // Blank uids are skipped, and each other uid gets its own forced gateway action.
                if (!TextUtils.isEmpty(uid)) {
                    ReconnectAction reconnectAction = createReconnectAction(uid);
                    reconnect.reconnect(reconnectAction);
                }
            }
        } else {
            MyLogger.kLog().i("All hub are online,don't do reconnect.");
        }
    }

}
