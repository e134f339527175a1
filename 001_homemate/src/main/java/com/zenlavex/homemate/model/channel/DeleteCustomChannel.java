/*
 * Deletes one custom channel on the server by id. When the status is SUCCESS, it also removes the
 * local row whose customChannelId column matches. A missing cached token triggers a fetch and then
 * a rerun of request. The first INVALID_TOKEN failure sets isInValidToken, refreshes the token and
 * retries once; any failure after that goes to the caller.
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
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.sharedPreferences.GeneralCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 删除自定义频道
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class DeleteCustomChannel extends BaseChannelApi<CustomChannel> {
    @RequiredParam("m")
    private String method = "deleteCustomChannel";

    @RequiredParam("customChannelId")
    private String customChannelId;

    /**
     * 删除自定义频道
     * @param customChannelId 自定义频道id
     * @param callBack 请求回调
     */
    public void request(final String customChannelId, final HttpCallBack<CustomChannel> callBack) {
        // Stored in the request field before sending. The final parameter is what the callbacks
        // capture, so a retry deletes the same id.
        this.customChannelId = customChannelId;
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> result) {
                    // The local row is deleted only on SUCCESS. Other statuses still reach
                    // callBack.onSuccess, so the caller has to check the status.
                    if (result.getStatus() == HttpErrorCode.SUCCESS) {
                        CustomChannelDao.getInstance().deleteDataByColumn("customChannelId", customChannelId);
                    }
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    /**
                     * 已重新获取过token，不再重试，直接返回错误码和错误信息
                     */
                    if (isInValidToken){
                        // A retry has already happened; clear the flag so the next call starts
                        // fresh, and report the failure.
                        isInValidToken = false;
                        if (callBack != null) {
                            callBack.onFail(resultCode, resultMsg);
                        }
                    }else {
                        // On the first INVALID_TOKEN, set the flag and refresh the token. The
                        // refreshed call goes through request again with the same id.
                        if (resultCode == HttpErrorCode.INVALID_TOKEN) {
                            isInValidToken = true;
                            getToken(customChannelId, callBack);
                        }else {
                            if (callBack != null) {
                                callBack.onFail(resultCode, resultMsg);
                            }
                        }
                    }
                }
            });
        } else {
            // No cached token: fetch one, then request runs again with the same id and callback.
            getToken(customChannelId, callBack);
        }
    }

    /**
     * On success it reruns the delete. On failure it clears the retry flag so the object is not
     * left marked, then reports to the caller.
     */
    private void getToken(final String customChannelId, final HttpCallBack<CustomChannel> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                request(customChannelId, callBack);
            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                isInValidToken = false;
                if (callBack != null) {
                    callBack.onFail(resultCode, resultMsg);
                }
            }
        });
    }
}
