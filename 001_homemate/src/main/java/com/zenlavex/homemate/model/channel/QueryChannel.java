/*
 * Searches channels by number or name, sent as the single channelName parameter. The result is
 * forwarded unchanged and nothing is written to the local database.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.bo.CustomChannel;

import java.util.List;

/**
 * 根据频道号或频道名称查询频道
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class QueryChannel extends BaseChannelApi<List<CustomChannel>> {

    @RequiredParam("m")
    private String method = "queryChannel";

    @RequiredParam("channelName")
    private String channelName;

    /**
     * 根据频道号或频道名称查询频道
     * @param channelName 频道号或频道名称，只要其一
     * @param callBack 请求回调
     */
    public void request(String channelName, final HttpCallBack<List<CustomChannel>> callBack) {
        // The token is set to an empty string instead of being read from the cache. This query
        // therefore never fetches a token and never retries.
        token = "";
        this.channelName = channelName;
        request(new HttpCallBack<List<CustomChannel>>() {
            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> result) {
                isInValidToken = false;
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                // Every failure, including INVALID_TOKEN, goes straight to the caller.
                if (callBack != null) {
                    callBack.onFail(resultCode, resultMsg);
                }
            }
        });
    }
}
