/*
 * Fetches the channel list, optionally filtered by province and city, and replaces the local
 * channel table with it. Unlike the custom-channel classes, the callback is kept in a field set by
 * setCallBack. There is also no INVALID_TOKEN retry: when no token is cached, it fetches one and
 * calls request again. Saving happens in onCallbackResponse, after the base handler has run.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Channel;
import com.zenlavex.homemate.dao.ChannelDao;
import com.zenlavex.homemate.sharedPreferences.GeneralCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 频道信息的请求Api
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
public class ChannelApi extends BaseChannelApi<List<Channel>>{

    @RequiredParam("m")
    private String method = "queryChannelByProvinceCity";

    @OptionalParam("province")
    private String province;

    @OptionalParam("city")
    private String city;

    @OptionalParam("support")
    private int support = -1;

    /**
     * The caller's listener. Set it with setCallBack before calling request, because request
     * passes this field on.
     */
    private HttpCallBack<List<Channel>> callBack;

    public void request(){
        token = GeneralCache.loadValue(SessionIdCache.getServerSessionId(ViHomeApplication.getContext()));
        if (!StringUtil.isEmpty(token)) {
            request(callBack);
        }else {
            // No token yet: fetch one and run request again, which then finds the stored token. If
            // the fetch fails, the failure goes to callBack.
            getToken(new HttpCallBack() {
                @Override
                public void onSuccess(HttpResult result) {
                    request();
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    if (ChannelApi.this.callBack != null) {
                        ChannelApi.this.callBack.onFail(resultCode, resultMsg);
                    }
                }
            });
        }

    }

    @Override
    protected void onCallbackResponse(HttpResult<List<Channel>> response) {
        super.onCallbackResponse(response);
        // Only a SUCCESS response with at least one channel changes the table. An empty or missing
        // list leaves the old rows in place.
        if (response != null && response.getStatus() == HttpErrorCode.SUCCESS){
            List<Channel> responseChannels = response.getData();
            if (!CollectionUtils.isEmpty(responseChannels)){
                // All rows are deleted before saving, so channels the server no longer returns
                // disappear. Each channel then gets its list position as sequence; for example,
                // the third channel gets 2.
                ChannelDao.getInstance().deleteAll();
                for (int i = 0; i < responseChannels.size(); i++) {
                    responseChannels.get(i).setSequence(i);
                }
                ChannelDao.getInstance().updateListData(responseChannels);
            }
        }
    }

    public HttpCallBack<List<Channel>> getCallBack() {
        return callBack;
    }

    public void setCallBack(HttpCallBack<List<Channel>> callBack) {
        this.callBack = callBack;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
