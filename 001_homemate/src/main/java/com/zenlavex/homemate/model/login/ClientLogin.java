/*
 * Sends a login command built from a LoginParam and routes the reply to either the hub or the
 * server outcome. Each request's serial is the key under which its LoginParam is stored in
 * loginParams. The success, failure and exception handlers each remove that entry, so a reply
 * whose serial is unknown, because it was cancelled or already handled, is logged and dropped. On
 * success the user, the user id and the login status are written to the caches. On failure, status
 * and socket mode are updated on the socket thread pool. Subclasses receive the outcome by
 * overriding the empty hooks at the end.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 登录客户端生成登录命令，发送登录命令，并处理登录结果
 */
public class ClientLogin extends BaseRequest {

    public static final int DEFAULT_FAMILY_INDEX = 1;

    public static final String FAMILY_LIST = "familyList";
    public static final String SHOW_INDEX = "showIndex";
    public static final String GATEWAY_LIST = "gatewayList";
    /**
     * 保存登录请求和登录参数，用于登录返回时使用。 key=loginRequest.serial,value=loginParam
     */
    private ConcurrentHashMap<Long, LoginParam> loginParams = new ConcurrentHashMap<>();

    public ClientLogin(Context context) {
        loginParams.clear();
        mContext = context;
        cmd = 2;
    }


    /**
     * 登录
     *
     * @param loginParam 登录参数
     *                   <ul>
     *                   <li>{@link LoginParam#isLoginHub()}=true为Hub登录</li>
     *                   <li>{@link LoginParam#isLoginHub()}=false为Server</li>
     *                   </ul>
     */
    public void login(LoginParam loginParam) {
        // The routing follows LoginParam.isLoginHub: a non-empty hubUid gives a local-only config,
        // and anything else gives a remote-only config.
        RequestConfig requestConfig;
        if (loginParam.isLoginHub()) {
            requestConfig = RequestConfig.getOnlyLocalConfig();
        } else {
            requestConfig = RequestConfig.getOnlyRemoteConfig();
        }
        Command loginRequest = CommandFactory.createLoginCommand(mContext, loginParam, requestConfig);
        // The param is stored under the command's serial before sending, so the reply handlers can
        // find it by the same serial; a null command stores nothing.
        if (loginRequest != null) {
            loginParams.put(loginRequest.getSerial(), loginParam);
        }
        doRequestAsync(mContext, this, loginRequest);
    }

    /**
     * Here the caller picks the config, but the result handlers still pick the hub or server
     * branch from isLoginHub alone.
     */
    public void login(LoginParam loginParam, RequestConfig requestConfig) {
        Command loginRequest = CommandFactory.createLoginCommand(mContext, loginParam, requestConfig);
        loginParams.put(loginRequest.getSerial(), loginParam);
        doRequestAsync(mContext, this, loginRequest);
    }

    /**
     * After this call, any late reply finds no param for its serial and is only logged.
     */
    public void cancelLogin() {
        stopProcessResult();
        loginParams.clear();
    }

    @Override
    protected void onBackgroundThreadSuccessResult(final BaseEvent event) {
        MyLogger.kLog().i(event);
        // The entry is removed rather than read, so each serial is processed at most once.
        final LoginParam loginParam = loginParams.remove(event.getSerial());
        if (loginParam == null) {
            //没取到不理了
            MyLogger.commLog().e("Could not get loginParam from " + loginParams);
            return;
        }

        JSONObject jsonObject = event.getPayloadJson();
        // For this exact user name the reply takes a short path: the payload uid is marked as
        // status 0 with socket mode 0 and reported as a hub result, with no user or userId
        // caching.
        if (StringUtil.isEqual(loginParam.userName, "MixPad")) {
            String uid = jsonObject.optString("uid");
            UserCache.setLoginStatus(mContext, uid, 0);
            SocketModeCache.saveSocketMode(mContext, uid, 0);
            onLoginHubResult(uid, event.getResult());
            return;
        }

        // 保存用户
        UserCache.saveUser(mContext, loginParam.userName, loginParam.md5Password, loginParam
                .needSaveLastLoginUserName);

        // userId may be missing from the payload; only a non-empty value updates the current user
        // id and the name-to-id and id-to-name mappings.
        String userId = jsonObject.optString("userId");
        if (!TextUtils.isEmpty(userId)) {
            UserCache.setCurrentUserId(mContext, userId);
            // 保存用户账号与userId的对应关系
            UserCache.saveUserId(mContext, loginParam.userName, userId);
            UserCache.saveUserIdToUserName(mContext, userId, loginParam.userName);
        }

        // 更新登录状态
        UserCache.setLoginStatus(mContext, loginParam.userName, 0);

        // For a server login, userId is passed on even when it was empty in the payload.
        if (isServerLoginResult(loginParam)) {
            //服务器登录成功
            onLoginServerResult(userId, 0);
        } else {
            // The hub reply carries its own uid, which gets socket mode 0 and status 0 alongside
            // the user name's status.
            String uid = jsonObject.optString("uid");
            SocketModeCache.saveSocketMode(mContext, uid, 0);
            UserCache.setLoginStatus(mContext, uid, 0);

            // versionID defaults to -1 when absent; GatewayTool compares it for this uid, and the
            // reset hook fires only when that check returns true, before the hub result callback.
            int versionId = jsonObject.optInt("versionID", -1);
            boolean isResetGateway = GatewayTool.isResetGateway(mContext, uid, versionId);
            if (isResetGateway) {//区域设备更新
                onHubVersionIdChanged(uid, isResetGateway);
            }
            onLoginHubResult(uid, event.getResult());
        }
    }

    /**
     * Deserializes one family JSON object, then stamps it with the given userId and delFlag 0.
     */
    private Family parseFamily(String userId, JSONObject familyJson) {
        Family family = Json.get().toObject(familyJson.toString(), Family.class);
        family.setUserid(userId);
        family.setDelFlag(0);
        return family;
    }

    @Override
    protected final void onMainThreadFailResult(final BaseEvent event) {
        // The param is removed by serial exactly as on success, so a failure that follows a
        // handled success for the same serial is ignored.
        final LoginParam loginParam = loginParams.remove(event.getSerial());
        if (loginParam == null) {
            //没取到，不理了
            MyLogger.kLog().e("Could not get loginParam from " + loginParams + " by serial:" + event.getSerial());
            return;
        }
        if (isServerLoginResult(loginParam)) {
            //更新未登录状态
            ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                @Override
                public void run() {
                    MinaSocket.disconnect("server");

                    // Result 12 is stored as status 12 unchanged; every other failure code is
                    // stored as -1.
                    if (event.getResult() == 12) {
                        UserCache.setLoginStatus(mContext, loginParam.userName, 12);
                    } else {
                        UserCache.setLoginStatus(mContext, loginParam.userName, -1);
                    }
                }
            });

            //服务器登录失败
            onLoginServerResult(null, event.getResult());
        } else {
            MyLogger.kLog().d("hub loginParam:" + loginParam);
            processLoginHubFailResult(loginParam, event);
        }
    }

    /**
     * Updates the cached state for a failed hub login on the socket pool, then reports the failure
     * to onLoginHubResult.
     */
    private void processLoginHubFailResult(final LoginParam loginParam, final BaseEvent event) {
        ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
            @Override
            public void run() {

                if (loginParam.disconnSocketIfLoginFail) {
                    MinaSocket.disconnect(loginParam.hubUid);
                }

                //只有当服务器和局域网都不能登录时，登录才算失败
                if (!UserManager.getInstance(mContext).isLoginSuccess() || !MinaSocket.isServerConnected()) {
                    // Mapping: 12 gives status 12; 109, 6 and 9 give status 1, and 6 or 9 also
                    // mark the hub online; anything else gives socket mode 1 and status -1.
                    // Example: result 9 gives status 1 and the online mark, while 109 gives status
                    // 1 only.
                    if (event.getResult() == 12) {
                        UserCache.setLoginStatus(mContext, loginParam.hubUid, 12);
                    } else if (event.getResult() == 109
                            || event.getResult() == 6
                            || event.getResult() == 9) {
                        UserCache.setLoginStatus(mContext, loginParam.hubUid, 1);
                        if (event.getResult() != 109) {
                            OnlineStatusCache.setOnline2(mContext, loginParam.hubUid);
                        }
                    } else {
                        SocketModeCache.saveSocketMode(mContext, loginParam.hubUid, 1);
                        UserCache.setLoginStatus(mContext, loginParam.hubUid, -1);
                    }
                }
            }
        });

        // This is called right away, without waiting for the pooled task above.
        onLoginHubResult(loginParam.hubUid, event.getResult());
    }

    /**
     * A null param counts as not a server result.
     */
    private boolean isServerLoginResult(LoginParam loginParam) {
        return loginParam != null && !loginParam.isLoginHub();
    }

    @Override
    protected final void onAsyncException(String uid, final long serial, int errorCode) {
        // For an async error, the errorCode goes to the hook that matches the removed param; the
        // server hook gets a null userId.
        LoginParam loginParam = loginParams.remove(serial);
        if (loginParam != null) {
            if (loginParam.isLoginHub()) {
                onLoginHubResult(loginParam.hubUid, errorCode);
            } else {
                onLoginServerResult(null, errorCode);
            }
        } else {
            MyLogger.commLog().e("Could not get loginParam from " + loginParams + " by serial:" + serial);
        }
    }

    /**
     * Hook for the server outcome: it gets result 0 with the payload userId on success, and a null
     * userId with the error code on failure.
     */
    public void onLoginServerResult(String userId, int result) {

    }

    /**
     * 老版本固件返回登录结果处理
     *
     * @param hubUid
     * @param result
     * @return true 表示处理了，false表示未处理
     */
    public boolean processOldHubLoginResult(String hubUid, int result) {
        // The default returns false, meaning the result was not handled.
        return false;
    }

    /**
     * Hook for the hub outcome, called on success, on failure and on an async exception.
     */
    public void onLoginHubResult(String hubUid, int result) {

    }

    /**
     * Hook called only when GatewayTool reports that the hub needs a reset.
     */
    protected void onHubVersionIdChanged(String hubUid, boolean isResetGateway) {

    }
}
