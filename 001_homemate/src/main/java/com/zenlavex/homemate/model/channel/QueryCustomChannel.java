/*
 * Loads a device's custom channels from the server and mirrors them locally. On status 0 it
 * deletes all of that device's custom channels, then saves the returned list numbered by position.
 * A missing token leads to a token fetch and a rerun of request. The first INVALID_TOKEN failure
 * sets isInValidToken, refreshes the token and retries once; a second failure goes to the caller.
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
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 *  查询自定义频道
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class QueryCustomChannel extends BaseChannelApi<List<CustomChannel>> {

    @RequiredParam("m")
    private String method = "queryCustomChannel";

    @RequiredParam("deviceId")
    private String deviceId;

    /**
     * 查询自定义频道
     * @param deviceId 设备id
     * @param callBack 请求回调
     */
    public void request(final String deviceId, final HttpCallBack<List<CustomChannel>> callBack) {
        // Stored in the request field. The final parameter is what the callbacks capture for the
        // local delete and any retry.
        this.deviceId = deviceId;
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            request(new HttpCallBack<List<CustomChannel>>() {
                @Override
                public void onSuccess(HttpResult<List<CustomChannel>> result) {
                    // 0 is the SUCCESS code. The device's rows are deleted before the list is
                    // checked, so an empty response clears that device's custom channels.
                    if (0 == result.getStatus()){
                        List<CustomChannel> responseChannels = result.getData();
                        CustomChannelDao.getInstance().deleteAllCustomChannels(deviceId);
                        if (!CollectionUtils.isEmpty(responseChannels)){
                            // The sequence is the list index; for example, three channels get 0, 1
                            // and 2. QueryPublicChannel numbers public channels starting after the
                            // count of these rows.
                            for (int i = 0; i < responseChannels.size(); i++) {
                                responseChannels.get(i).setSequence(i);
                            }
                            CustomChannelDao.getInstance().updateListData(responseChannels);
                        }
                    }
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    /**
                     * 第二次token也过期
                     */
                    if (isInValidToken){
                        // The token was already refreshed once and failed again. Clear the flag
                        // and return the error instead of looping.
                        isInValidToken = false;
                        if (callBack != null) {
                            callBack.onFail(resultCode, resultMsg);
                        }
                    }else {
                        // On the first INVALID_TOKEN, set the flag and refresh the token. The
                        // refreshed call reruns request for the same device.
                        if (resultCode == HttpErrorCode.INVALID_TOKEN) {
                            isInValidToken = true;
                            getToken(deviceId, callBack);
                        }else {
                            if (callBack != null) {
                                callBack.onFail(resultCode, resultMsg);
                            }
                        }
                    }

                }
            });
        } else {
            // No cached token: fetch one, then query again with the same device and callback.
            getToken(deviceId, callBack);
        }
    }

    /**
     * On success it reruns the query. On failure it clears the retry flag and reports the error to
     * the caller.
     */
    private void getToken(final String deviceId, final HttpCallBack<List<CustomChannel>> callBack){
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                request(deviceId, callBack);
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
