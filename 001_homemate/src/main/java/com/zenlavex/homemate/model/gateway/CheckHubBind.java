/*
 * Searches the local network for hubs and passes each result list unfiltered to one listener.
 * check creates the SearchGateway on first use and starts a search; cancelCheck stops it.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.List;

/**
 * 检查是否有未绑定主机。
 */
public class CheckHubBind {

    private Context context;
    private SearchGateway searchGateway;                // 搜索主机
    private OnCheckHubBindListener onCheckHubBindListener;

    public CheckHubBind(Context context) {
        this.context = context;
    }

    /**
     * 开始检查主机。
     */
    public void check() {
        MyLogger.kLog().d();
        initSearchGateway();
        searchGateway.search();
    }

    /**
     * 取消检查。
     */
    public void cancelCheck() {
        MyLogger.kLog().w("Cancel check hub bind.");
        // Does nothing when check has never run.
        if (searchGateway != null) {
            searchGateway.stopSearch();
        }
    }

    /**
     * 初始化SearchGateway。
     */
    private void initSearchGateway() {
        // One SearchGateway is kept per instance, so a later check calls search on the same
        // object.
        if (searchGateway != null) {
            return;
        }
        searchGateway = new SearchGateway(context) {

            public void onSearch(List<GatewayInfo> gatewayInfoList) {
                // The listener is read when results arrive, so one set after check still receives
                // them; with none set, results are dropped.
                if (onCheckHubBindListener != null) {
                    onCheckHubBindListener.onLocalHubs(gatewayInfoList);
                }
            }
        };
    }

    /**
     * 设置检查绑定回调接口。
     *
     * @param onCheckHubBindListener
     */
    public void setOnCheckHubBindListener(OnCheckHubBindListener onCheckHubBindListener) {
        this.onCheckHubBindListener = onCheckHubBindListener;
    }

    public interface OnCheckHubBindListener {
        /**
         * 本地网络上搜索到的hub主机。
         *
         * @param gatewayInfoList
         */
        void onLocalHubs(List<GatewayInfo> gatewayInfoList);
    }
}
