/*
 * Loads a device's public channels and stores them in the same local table as custom channels,
 * placed after them. On status 0 it deletes the device's public channels, counts the device's
 * custom channel list, and numbers the returned channels starting from that count. A missing token
 * triggers one fetch and a rerun of request. There is no INVALID_TOKEN retry, so that failure goes
 * straight to the caller.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.IgnoreValue;
import com.zenlavex.common.http.annotations.OptionalParam;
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
 *  查询公共频道
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class QueryPublicChannel extends BaseChannelApi<List<CustomChannel>> {
    @RequiredParam("m")
    private String method = "queryChannelNumberPublic";

    @RequiredParam("deviceId")
    private String deviceId;

    @OptionalParam("start")
    @IgnoreValue(-1L)
    private int start = -1;

    @OptionalParam("deviceId")
    @IgnoreValue(-1L)
    private int limit = -1;

    /**
     * 查询公共频道
     * @param deviceId 设备id
     * @param callBack 请求回调
     */
    public void request(String deviceId, final HttpCallBack<List<CustomChannel>> callBack) {
        this.deviceId = deviceId;
        // Both paging fields go back to -1 on every call, the value named in their IgnoreValue
        // annotation.
        start = -1;
        limit = -1;
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            request(new HttpCallBack<List<CustomChannel>>() {
                @Override
                public void onSuccess(HttpResult<List<CustomChannel>> result) {
                    // 0 is the SUCCESS code. The old public rows are deleted first, so the count
                    // below is taken after they are gone.
                    if (0 == result.getStatus()){
                        List<CustomChannel> responseChannels = result.getData();
                        /**
                         * 删除公共频道
                         */
                        CustomChannelDao.getInstance().deleteAllPublicChannels(deviceId);
                        /**
                         * 公共频道排在自定义频道之后
                         */
                        int publicChannelsSequence = CustomChannelDao.getInstance().getCustomChannelList(deviceId).size();
                        // Numbering starts at the custom-channel count. For example, with 3 custom
                        // channels the public channels get 3, 4 and 5. Each row is also given this
                        // deviceId. An empty list leaves the device with no public rows.
                        if (!CollectionUtils.isEmpty(responseChannels)){
                            for (int i = 0; i < responseChannels.size(); i++) {
                                responseChannels.get(i).setSequence(i + publicChannelsSequence);
                                responseChannels.get(i).setDeviceId(deviceId);
                            }
                            CustomChannelDao.getInstance().updateListData(responseChannels);
                        }
                    }
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    // Every failure, including INVALID_TOKEN, is passed on without a token
                    // refresh.
                    if (callBack != null) {
                        callBack.onFail(resultCode, resultMsg);
                    }
                }
            });
        } else {
            // No cached token: fetch one, then run request again with the same device and
            // callback.
            getToken(new HttpCallBack<MagicToken>() {
                @Override
                public void onSuccess(HttpResult<MagicToken> result) {
                    request(deviceId, callBack);
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    if (callBack != null) {
                        callBack.onFail(resultCode, resultMsg);
                    }
                }
            });
        }
    }
}
