/*
 * Sends an edit of one custom channel to the server as a GET request, and on success replaces the
 * local copy in CustomChannelDao. request(customChannel, callBack) loads the session token from
 * GeneralCache, copies the channel's id, name and number into the annotated fields that become
 * request parameters, and calls the inherited request. A status-2 failure or a missing token goes
 * through getToken, which enters request again. The inherited isInValidToken flag allows only one
 * such retry before a failure reaches the caller.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.sharedPreferences.GeneralCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 按键修改
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class UpdateCustomChannel extends BaseChannelApi<CustomChannel> {
    /**
     * The annotated fields are overwritten on every call, so overlapping calls on one instance
     * share them.
     */
    @RequiredParam("m")
    private String method = "updateCustomChannel";
    @RequiredParam("customChannelId")
    private String customChannelId;
    @RequiredParam("channelName")
    private String channelName;
    @RequiredParam("channel")
    private int channel;


    public void request(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack) {
        // A null channel is only logged, and the caller's callback is never invoked.
        if (customChannel == null) {
            MyLogger.hlog().e("the param customChannel is null");
            return;
        }
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            this.channel = customChannel.getChannel();
            this.customChannelId = customChannel.getCustomChannelId();
            this.channelName = customChannel.getChannelName();
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> httpResult) {
                    int status = httpResult.getStatus();
                    if (status == 0) {
                        // Deleting by customChannelId before inserting makes the sent channel
                        // replace any stored row with the same id.
                        CustomChannelDao.getInstance().deleteDataByColumn("customChannelId", customChannel.getCustomChannelId());
                        CustomChannelDao.getInstance().insertData(customChannel);
                    }
                    // Clearing the flag on any success lets a later token expiry start a fresh
                    // retry.
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(httpResult);
                    }
                }

                @Override
                public void onFail(int status, String message) {
                    // The flag is set only while a retry is under way, so a second failure after
                    // refreshing the token is passed on instead of looping.
                    if (isInValidToken) {
                        isInValidToken = false;
                        if (callBack != null) {
                            callBack.onFail(status, message);
                        }
                    } else {
                        // 2：token失效，重新获取token后再请求
                        if (status == 2) {
                            isInValidToken = true;
                            getToken(customChannel, callBack);
                        } else {
                            if (callBack != null) {
                                callBack.onFail(status, message);
                            }
                        }
                    }

                }
            });
        } else {
            // With no cached token, one is fetched first, and request is entered again once it
            // arrives.
            getToken(customChannel, callBack);
        }
    }


    private void getToken(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> httpResult) {
                request(customChannel, callBack);
            }

            @Override
            public void onFail(int status, String message) {
                // Reset here so that the next call starts with its one retry available.
                isInValidToken = false;
                if (callBack != null) {
                    callBack.onFail(status, message);
                }
            }
        });
    }

}
