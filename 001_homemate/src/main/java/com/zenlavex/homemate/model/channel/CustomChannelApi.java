package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.List;

/**
 * Entry point for custom-channel operations. Each method cancels the previous request, creates a
 * new request object for the operation, keeps it in api and starts it. Because only one request is
 * held, starting any operation cancels one that is still running. stopRequest cancels the current
 * one.
 */
public class CustomChannelApi {
    private BaseChannelApi api;
    /**
     * A new object for each call keeps one operation's parameter fields and retry flag from
     * carrying into the next.
     */
    public  void queryChannels(String deviceId , HttpCallBack<List<CustomChannel>> callBack){
        stopRequest();
        api = new QueryCustomChannel();
        QueryCustomChannel queryCustomChannelApi= (QueryCustomChannel)api;
        queryCustomChannelApi.request(deviceId , callBack);
    }

    /**
     * 删除自定义频道
     * @param customChannelId 自定义频道id
     * @param callBack 请求回调
     */
    public  void deleteChannel(String customChannelId , HttpCallBack<CustomChannel> callBack){
        stopRequest();
        api = new DeleteCustomChannel();
        DeleteCustomChannel deleteCustomChannelApi= (DeleteCustomChannel)api;
        deleteCustomChannelApi.request(customChannelId , callBack);
    }

    /**
     *  保存自定义频道
     * @param customChannel
     * @param callBack
     */
    public  void addChannel(CustomChannel customChannel, HttpCallBack<CustomChannel> callBack){
        // The null check comes before stopRequest, so a null argument leaves a running request
        // alone.
        if (customChannel == null){
            MyLogger.hlog().e("the param customChannel is null");
            return;
        }
        stopRequest();
        api = new AddCustomChannel();
        AddCustomChannel addCustomChannelApi= (AddCustomChannel)api;
        addCustomChannelApi.request(customChannel , callBack);
    }

    /**
     *  修改自定义频道
     * @param customChannel
     * @param callBack
     */
    public  void updateChannel(CustomChannel customChannel, HttpCallBack<CustomChannel> callBack){
        // Checked before stopRequest for the same reason: a null channel does not cancel the
        // request in progress.
        if (customChannel == null){
            MyLogger.hlog().e("the param customChannel is null");
            return;
        }
        stopRequest();
        api = new UpdateCustomChannel();
        UpdateCustomChannel updateCustomChannelApi= (UpdateCustomChannel)api;
        updateCustomChannelApi.request(customChannel , callBack);
    }

    /**
     *  查询公共频道
     * @param deviceId
     * @param back
     */
    public  void queryPublicChannels(String deviceId,HttpCallBack<List<CustomChannel>> back){
        stopRequest();
        api = new QueryPublicChannel();
        QueryPublicChannel queryPublicChannelApi= (QueryPublicChannel)api;
        queryPublicChannelApi.request(deviceId,back);
    }

    /**
     *  根据频道号或频道名称查询频道
     * @param query
     * @param back
     */
    public void queryChannel(String query, HttpCallBack<List<CustomChannel>> back) {
        // Unlike the other operations, this search runs with an empty token and never fetches one.
        stopRequest();
        api = new QueryChannel();
        QueryChannel queryChannelApi = (QueryChannel) api;
        queryChannelApi.request(query, back);
    }

    /**
     * 停止请求
     */
    public void stopRequest() {
        // Setting api to null after cancelling makes a second call do nothing.
        if (api != null) {
            api.cancelRequest();
            api = null;
        }
    }
}
