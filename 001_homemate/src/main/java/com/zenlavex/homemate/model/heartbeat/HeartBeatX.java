/*
 * Runs one heartbeat cycle: when the network is usable it sends a remote heartbeat, and the result
 * decides whether local heartbeats go to hubs that need reconnecting. One Heartbeat instance is
 * created lazily and reused. Its callback unregisters itself, stops the request and reports the
 * result through onServerHeatbeatResult. For results other than 0 and 12, and only while Wi-Fi is
 * usable, it then sends local hub heartbeats on the thread pool.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;

import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.reconnect.ReconnectCounter;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.MixpadCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 心跳包轮询类，该类可服务远程心跳和本地心跳
 */
public class HeartBeatX {

    private Context context;
    private Heartbeat heartbeat;

    public HeartBeatX(Context context) {
        this.context = context;
    }

    /**
     * 初始化Heartbeat
     */
    private void initHeartBeat() {
        // Later calls keep the first Heartbeat and its callback instead of building another.
        if (heartbeat != null) {
            return;
        }
        heartbeat = new Heartbeat(context) {
            @Override
            public void onServerHeartbeatResult(final int result) {
                super.onServerHeartbeatResult(result);
                // Cleanup runs before the result is reported, so a subclass reacting to it starts
                // from a stopped request.
                unregisterEvent(this);
                stopRequest();
                MyLogger.debugLog().d("Server callback heartbeat result " + result);
                HeartBeatX.this.onServerHeatbeatResult(result);
                // Results 0 and 12 end the cycle here; any other value, for example 5, goes on to
                // local hub heartbeats.
                if (result != 12 && result != 0) {
                    if (ReconnectCounter.isWifiUsable(HeartBeatX.this.context)) {
                        // Hub heartbeats run on a pool thread, not inside the server callback.
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            @Override
                            public void run() {
                                HeartBeatX.this.startHubHeartBeat(result);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * 开启心跳包，网络可用时发送一条远程心跳请求
     */
    public void startHeartBeat() {
        if (ReconnectCounter.isNetworkUsable(context)) {
            MyLogger.debugLog().i("Start heartbeat.");
            initHeartBeat();
            heartbeat.startServerHeartbeat(RequestConfig.getOnlyRemoteConfig());
        } else {
            // Without a network no request is sent, and subclasses get NET_DISCONNECT straight
            // away.
            onServerHeatbeatResult(ErrorCode.NET_DISCONNECT);
            MyLogger.debugLog().w("Please check your network.");
        }
    }

    /**
     * 向需要重连的Hub/网关发送本地心跳请求
     */
    private void startHubHeartBeat(int result) {
        List<String> hubUids = ReconnectCounter.getHubUidsToReconnect(context, result == 0);
        MyLogger.kLog().d(hubUids);
        if (CollectionUtils.isNotEmpty(hubUids)) {
            RequestConfig requestConfig = RequestConfig.getOnlyLocalConfig();
            boolean need3Try = AppTool.isMixPadBySource();
            // The cached MixPad uid is read only for MixPad-sourced apps, so without that source
            // mixPadUid stays null.
            String mixPadUid = need3Try ? MixpadCache.getMixpadUid() : null;
            for (String hubUid : hubUids) {
                if (StringUtil.isEqual(hubUid, mixPadUid)) {
                    // The matching MixPad hub gets getOnlyLocalConfig(true), while every other hub
                    // shares one default local config.
                    heartbeat.startHubHeartbeat(hubUid, RequestConfig.getOnlyLocalConfig(true));
                } else {
                    heartbeat.startHubHeartbeat(hubUid, requestConfig);
                }
            }
        }
    }

    private void startHubHeartBeat(String uid) {
        RequestConfig requestConfig = RequestConfig.getOnlyLocalConfig();
        heartbeat.startHubHeartbeat(uid, requestConfig);
    }

    /**
     * 停止发送心跳
     */
    public void stopHeartBeat() {
        // This is a no-op until startHeartBeat has created the Heartbeat, which happens only when
        // the network was usable.
        if (heartbeat != null) {
            heartbeat.stopHeartbeat();
        }
    }

    /**
     * 子类可覆写此方法，实现远程心跳回调
     */
    public void onServerHeatbeatResult(int result) {

    }
}
