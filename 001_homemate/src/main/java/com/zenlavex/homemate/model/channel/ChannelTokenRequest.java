/*
 * Requests an access token for a session id and stores it in GeneralCache under the current server
 * session key, where the channel requests read it. The optional httpCallBack is told only after
 * storing. It gets success when a non-empty token was stored, and onFail with HttpErrorCode.FAIL
 * otherwise. onCallbackResponse logs only the response status.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.sharedPreferences.GeneralCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 请求获取token的api
 */
@HttpMethod("GET")
@RestMethodUrl("https://channel.example/")
@RestMethodExtUrlParam("getOauthToken")
public class ChannelTokenRequest extends HMHttpRequest<MagicToken> {

    /**
     * Sent as the sessionId parameter and set once in the constructor.
     */
    @OptionalParam("sessionId")
    private String sessionId;

    private HttpCallBack<MagicToken> httpCallBack;

    public ChannelTokenRequest(String sessionId) {
        super();
        this.sessionId = sessionId;
    }

    /**
     * The inner listener stores the token before forwarding, so call setHttpCallBack first to
     * receive the outcome.
     */
    public void request(){
        request(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                /**
                 * 获取sessionId的key
                 */
                String sessionKey = SessionIdCache.getServerSessionId(ViHomeApplication.getContext());
                /**
                 * 保存token
                 */
                if (result != null) {
                    // A missing result or missing data stores an empty string, so an earlier token
                    // never survives a response without one.
                    MagicToken token = result.getData();
                    if (token != null) {
                        GeneralCache.putString(sessionKey, token.getAccess_token());
                    } else {
                        GeneralCache.putString(sessionKey, "");
                    }
                } else {
                    GeneralCache.putString(sessionKey, "");
                }
                if (httpCallBack != null) {
                    // Success is judged by reading back what was just stored. An empty or null
                    // access_token therefore reaches the caller as a failure with
                    // HttpErrorCode.FAIL.
                    String strOldToken = GeneralCache.loadValue(sessionKey);
                    if (!StringUtil.isEmpty(strOldToken)) {
                        httpCallBack.onSuccess(result);
                    } else {
                        httpCallBack.onFail(HttpErrorCode.FAIL, "token is null");
                    }
                }

            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                // Request failures pass through with their original code and message, and the
                // cache is not written.
                if (httpCallBack != null) {
                    httpCallBack.onFail(resultCode, resultMsg);
                }
            }
        });
    }

    @Override
    protected void onCallbackResponse(HttpResult<MagicToken> response) {
        super.onCallbackResponse(response);
        // 只记录状态，不输出token
        MyLogger.hlog().v("the token response status is:" + (response == null ? "null" : String.valueOf(response.getStatus())));
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
