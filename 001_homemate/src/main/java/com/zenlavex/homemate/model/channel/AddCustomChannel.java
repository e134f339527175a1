/*
 * Adds one custom channel for a device on the server. When the server confirms it, the channel is
 * saved to the local custom-channel table with the next sequence number for that device. Before
 * sending, request reads the cached token; if there is none, it fetches one through the base class
 * and runs again. On the first INVALID_TOKEN failure, the shared isInValidToken flag is set, the
 * token is refreshed and the request is retried; a failure after that retry goes straight to the
 * caller. The three request parameters are fields copied from the CustomChannel just before
 * sending, so a second call on the same instance overwrites them.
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
 * 添加自定义频道
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class AddCustomChannel extends BaseChannelApi<CustomChannel> {

    /**
     * Server action name, sent as the required m parameter.
     */
    @RequiredParam("m")
    private String method = "addCustomChannel";

    @RequiredParam("deviceId")
    private String deviceId;

    @RequiredParam("channelName")
    private String channelName;

    @RequiredParam("channel")
    private int channel;

    /**
     * @param customChannel 频道号、频道名称、设备id
     * @param callBack 请求回调
     */
    public void request(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack){
        // A null channel is only logged and the callback is never called, so the caller gets no
        // result at all.
        if (customChannel == null){
            MyLogger.hlog().e("the param customChannel is null");
            return;
        }
        // The token is stored in GeneralCache under the server session id as key. An empty value
        // means it was never fetched or was cleared by a token refresh.
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            // Copy the parameters into the annotated fields before request so that they are sent
            // with this call.
            channel = customChannel.getChannel();
            channelName = customChannel.getChannelName();
            deviceId = customChannel.getDeviceId();
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> result) {
                    isInValidToken = false;
                    if (result.getStatus() == HttpErrorCode.SUCCESS){
                        CustomChannel response = result.getData();
                        // The sequence is the device's current maximum plus one because of the
                        // pre-increment. For example, a stored maximum of 4 gives the new channel
                        // 5.
                        int sequence = CustomChannelDao.getInstance().getMaxSequence(customChannel.getDeviceId());

                        customChannel.setSequence(++sequence);
                        // When the server returns data, its id, device and channel number replace
                        // the local values. Without data, the caller's values are kept.
                        if (response != null){
                            /**
                             * 使用服务器返回的customChannelId、deviceId和channel
                             */
                            customChannel.setCustomChannelId(response.getCustomChannelId());
                            customChannel.setDeviceId(response.getDeviceId());
                            customChannel.setChannel(response.getChannel());
                        }
                        // Only a channel that has an id is saved locally. Without one, the result
                        // is still passed to the caller, but nothing is stored.
                        if (!StringUtil.isEmpty(customChannel.getCustomChannelId())) {
                            /**
                             * 保存频道到本地数据库
                             */
                            CustomChannelDao.getInstance().insertData(customChannel);
                        }else {
                            MyLogger.hlog().w("the CustomChannelId is null");
                        }

                    }
                    isInValidToken = false;
                    // The caller receives the raw result even when its status is not SUCCESS, so
                    // it has to check getStatus itself.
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
                        // The flag is already set, so a token refresh and retry have happened.
                        // Clear the flag and report the failure instead of trying again.
                        isInValidToken = false;
                        if (callBack != null) {
                            callBack.onFail(resultCode, resultMsg);
                        }
                    }else {
                        // On the first INVALID_TOKEN, mark the retry and fetch a fresh token. A
                        // successful fetch runs request again with the same channel.
                        if (resultCode == HttpErrorCode.INVALID_TOKEN) {
                            isInValidToken = true;
                            getToken(customChannel, callBack);
                        }else {
                            if (callBack != null) {
                                callBack.onFail(resultCode, resultMsg);
                            }
                        }
                    }
                }
            });
        }else {
            // No cached token: fetch one first. request runs again once the new token has been
            // stored.
            getToken(customChannel, callBack);
        }
    }

    /**
     * Wraps the base token fetch. On success it repeats the whole request with the same channel
     * and callback; on failure it clears the retry flag and reports to the caller.
     */
    private void getToken(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack){
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                request(customChannel, callBack);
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
