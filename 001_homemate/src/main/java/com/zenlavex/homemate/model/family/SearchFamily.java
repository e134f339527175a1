/*
 * Finds families on the local network in two steps: a SearchGateway search discovers gateway UIDs,
 * then a SearchFamilyInLAN request asks for the families behind those UIDs. Both helpers are
 * created on first use and reused, and results and errors go to a single OnSearchFamilyListener.
 * Off Wi-Fi no search starts and the listener gets an error code instead; stopSearchFamily halts
 * both steps.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SearchFamily
 */
public class SearchFamily {

    /**
     * Used for the network checks and to construct SearchGateway.
     */
    private Context mContext;

    private SearchFamilyInLAN mSearchFamilyInLAN;
    private SearchGateway mSearchGateway;

    public SearchFamily(Context context) {
        mContext = context;
    }

    /**
     * 搜索局域网中的家庭
     */
    public void searchFamily() {
        // Created on every call, even off Wi-Fi, because the gateway callback uses
        // mSearchFamilyInLAN without a null check.
        initSearchFamilyInLAN();
        if (NetUtil.isWifi(mContext)) {
            initSearchGateway();
            mSearchGateway.search();
        } else {
            if (mOnSearchFamilyListener != null) {
                int errorCode;
                // Tells "some network but not Wi-Fi" (WIFI_DISCONNECT) apart from "no network at
                // all" (NET_DISCONNECT).
                if (NetUtil.isNetworkEnable(mContext)) {
                    errorCode = ErrorCode.WIFI_DISCONNECT;
                } else {
                    errorCode = ErrorCode.NET_DISCONNECT;
                }
                mOnSearchFamilyListener.onSearchFail(errorCode);
            }
        }
    }

    /**
     * 停止搜索家庭设备
     */
    public void stopSearchFamily() {
        // The null checks let this run safely before any search has started.
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        if (mSearchFamilyInLAN != null) {
            mSearchFamilyInLAN.stopProcessResult();
        }
    }


    private void initSearchGateway() {
        // Returning early keeps one SearchGateway per SearchFamily across repeated searches.
        if (mSearchGateway != null) {
            return;
        }
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            public void onSearch(List<GatewayInfo> infoList) {
                //查询到网关信息
                List<String> uids = new ArrayList<>();
                // A null or empty gateway result still triggers the family query, with an empty
                // UID list.
                if (CollectionUtils.isNotEmpty(infoList)) {
                    for (GatewayInfo gatewayInfo : infoList) {
                        uids.add(gatewayInfo.uid);
                    }
                }
                mSearchFamilyInLAN.searchFamily(uids);
            }
        };
    }

    private void initSearchFamilyInLAN() {
        if (mSearchFamilyInLAN != null) {
            return;
        }
        mSearchFamilyInLAN = new SearchFamilyInLAN() {

            @Override
            protected void onSearchedFamilies(List<Family> families) {
                if (mOnSearchFamilyListener != null) {
                    mOnSearchFamilyListener.onSearchedFamilies(families);
                }
            }

            @Override
            protected void onMainThreadFailResult(BaseEvent event) {
                MyLogger.kLog().w("Fail:" + event);
                if (mOnSearchFamilyListener != null) {
                    mOnSearchFamilyListener.onSearchFail(event.getResult());
                }
            }
        };
    }


    /**
     * Read each time a callback fires, so a listener set after searchFamily still receives that
     * search's results; null silences them.
     */
    private OnSearchFamilyListener mOnSearchFamilyListener;

    /**
     * 设置查询结束监听器
     *
     * @param onSearchFamilyListener 查询监听器
     */
    public void setOnSearchFamilyListener(OnSearchFamilyListener onSearchFamilyListener) {
        mOnSearchFamilyListener = onSearchFamilyListener;
    }
}
