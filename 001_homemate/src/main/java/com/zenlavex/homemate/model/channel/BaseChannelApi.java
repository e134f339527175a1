/*
 * Base for the channel requests. It holds the token sent as an optional parameter, the one-retry
 * isInValidToken flag and the token request in flight, and fetches new tokens through
 * ChannelTokenRequest.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.sharedPreferences.GeneralCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;

/**
 * 请求频道信息的基类.<br>
 * 管理token
 */
abstract class BaseChannelApi<T> extends BaseChannelRequest<T>{

    @OptionalParam("token")
    protected String token;

    protected ChannelTokenRequest tokenRequest;

    protected boolean isInValidToken = false;

    /**
     * Cancels any token request still running so that only the latest one reports back. It then
     * blanks the cached token so a failed fetch leaves no stale value, and starts a new request
     * that stores the token before httpCallBack runs.
     */
    protected void getToken(final HttpCallBack<MagicToken> httpCallBack) {
        if (tokenRequest != null) {
            tokenRequest.cancelRequest();
            tokenRequest = null;
        }
        /**
         * 清除老的token
         */
        GeneralCache.saveValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()), "");
        String sessionKey = SessionIdCache.getServerSessionId(ViHomeApplication.getContext());
        tokenRequest = new ChannelTokenRequest(sessionKey);
        tokenRequest.setHttpCallBack(httpCallBack);
        tokenRequest.request();
    }

}
