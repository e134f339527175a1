/*
 * Finds out a hub's bind status and reports it through the abstract onHubBindStatus. A hub that is
 * connected or has a cached IP goes straight to the key request; otherwise a LAN search must find
 * its uid first, or HUBS_NOT_FOUND is reported. A key result of 0 starts a hub login whose result
 * becomes the status. cancelCheck drops the pending search, the key listener and the login.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.OnRequestHubKeyListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;

import java.util.List;

/**
 * 判断主机是否被绑定
 */
public abstract class CheckHubBindStatus implements OnRequestHubKeyListener {
    private Context context;
    /**
     * Set by each check; onHubKeyResult ignores results for any other uid.
     */
    private String uid;                             // 查询的主机。
    private ClientLogin clientLogin;
    private SearchGateway searchGateway;

    public CheckHubBindStatus(Context context) {
        this.context = context;
    }

    /**
     * 开始检查主机被绑定状态。
     *
     * @param uid
     */
    public void check(final String uid) {
        this.uid = uid;
        if (MinaSocket.isGatewayConnected(uid) || !TextUtils.isEmpty(IpCache.getGatewayIp(context, uid))) {
            hubRK(uid);
        } else {
            (searchGateway = new SearchGateway(context) {

                public void onSearch(List<GatewayInfo> gatewayInfoList) {
                    // Searching stops after the first result list, so a hub absent from it is
                    // reported as not found.
                    stopSearch();
                    // A search replaced by a later check, or cleared by cancelCheck, no longer
                    // matches the field, so its result is dropped.
                    if (CheckHubBindStatus.this.searchGateway != this) {
                        return;
                    }
                    CheckHubBindStatus.this.searchGateway = null;
                    boolean deviceExist = false;
                    if (CollectionUtils.isNotEmpty(gatewayInfoList)) {
                        for (GatewayInfo gatewayInfo : gatewayInfoList) {
                            // Exact uid match; checking X against results [Y, X] sets deviceExist
                            // and leads to the key request.
                            if (uid.equals(gatewayInfo.uid)) {
                                deviceExist = true;
                                break;
                            }
                        }
                    }
                    if (deviceExist) {
                        hubRK(uid);
                    } else {
                        onHubBindStatus(uid, ErrorCode.HUBS_NOT_FOUND);
                    }
                }
            }).search();
        }
    }

    /**
     * 停止查询。
     */
    public void cancelCheck() {
        searchGateway = null;
        RequestKeyX.getInstance(context).removeRequestHubKeyListener(this);
        if (clientLogin != null) {
            clientLogin.cancelLogin();
        }
    }

    private void hubRK(String uid) {
        RequestKeyX requestKeyX = RequestKeyX.getInstance(context);
        // The listener is registered before the request is sent, so it is in place when the result
        // comes.
        requestKeyX.addRequestHubKeyListener(this);
        requestKeyX.requestHubKey(uid, false, null);
    }


    @Override
    public void onHubKeyResult(String uid, String hubKey, int result) {
        if (TextUtils.isEmpty(this.uid) || !this.uid.equals(uid)) {
            return;
        }
        // Unregistered on the first matching result, so a later key result for the same uid is not
        // handled again.
        RequestKeyX.getInstance(context).removeRequestHubKeyListener(this);
        // Created once per instance and reused by later checks.
        if (clientLogin == null) {
            clientLogin = new ClientLogin(context) {
                @Override
                public void onLoginHubResult(String uid, int result) {
                    super.onLoginHubResult(uid, result);
                    clientLogin.stopProcessResult();
                    onHubBindStatus(uid, result);
                }
            };
        }
        // Only key result 0 starts a login. Any other key result is reported through
        // onHubBindStatus.
        if (result == 0) {
            LoginParam loginParam = LoginParam.getCurrentLoginHubParam(context, uid);
            clientLogin.login(loginParam);
        } else {
            onHubBindStatus(uid, result);
        }
    }

    /**
     * 主机被绑定状态回调。
     *
     * @param uid    Hub uid
     * @param result
     */
    public abstract void onHubBindStatus(String uid, int result);
}
