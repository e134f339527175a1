/*
 * Looks up who a set of hubs is bound to, for uids given directly or for hubs found by a LAN
 * search. Each query first seeds one HubBindStatus per uid. The background success handler then
 * fills in user, family and bind ids from the reply's bindList and posts the same list to
 * onHandleMessage, which calls the listener with result 0. Failures reach the listener with the
 * seeded, unfilled list, and stopQueryHubBindStatus ends both the search and the pending result.
 */
package com.zenlavex.homemate.model.gateway.bindstatus;

import android.content.Context;
import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询Hub绑定状态请求。
 */
public class QueryHubBindStatus extends BaseRequest {
    private static final int WHAT_CALLBACK = 1;
    /**
     * The listener receives this same list object and the next query clears it, so callers that
     * keep results must copy them.
     */
    private List<HubBindStatus> mHubBindStatuses = new ArrayList<>();
    private OnQueryHubBindStatusListener mOnQueryHubBindStatusListener;
    private SearchGateway mSearchGateway;

    public QueryHubBindStatus(Context context) {
        mContext = context;
        cmd = 233;
    }

    /**
     * 搜索局域网中的Hub,然后发起查询状态的请求
     */
    public void queryLanHubBindStatus() {
       initSearchGateway();
        mSearchGateway.search();
    }

    /**
     * Creates the searcher once and reuses it. An empty search result reports
     * ErrorCode.HUBS_NOT_FOUND instead of sending a request.
     */
    private void initSearchGateway() {
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(mContext) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfoList) {
                    if (CollectionUtils.isEmpty(gatewayInfoList)) {
                        QueryHubBindStatus.this.callbackFail(-1, -1L, ErrorCode.HUBS_NOT_FOUND);
                    } else {
                        List<String> uids = new ArrayList<>();
                        for (GatewayInfo gatewayInfo : gatewayInfoList) {
                            uids.add(gatewayInfo.uid);
                        }
                        QueryHubBindStatus.this.queryHubBindStatus(uids);
                    }
                }
            };
        }
    }

    public void queryHubBindStatus(List<String> uidList) {
        mHubBindStatuses.clear();
        // An empty or null uid list fails at once with result 1 and sends nothing.
        if (CollectionUtils.isEmpty(uidList)) {
            callbackFail(-1, -1L, 1);
        } else {
            // Duplicate uids produce duplicate entries, and each is filled from the same bindList
            // match.
            for (String uid : uidList) {
                HubBindStatus hubBindStatus = new HubBindStatus();
                hubBindStatus.setSuccess(false);
                hubBindStatus.setUid(uid);
                mHubBindStatuses.add(hubBindStatus);
            }
            Command command = CommandFactory.createQueryHubBindStatusCommand(mContext, uidList);
            doRequestAsync(mContext, this, command);
        }
    }

    @Override
    protected final void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        JSONObject jsonObject = baseEvent.getPayloadJson();
        JSONArray jsonArray = jsonObject.optJSONArray(JSON_BIND_LIST);
        int bindListLength = 0;
        if (jsonArray != null && jsonArray.length() > 0) {
            bindListLength = jsonArray.length();
        }
        for (HubBindStatus hubBindStatus : mHubBindStatuses) {
            // Every entry is marked successful even without a matching bindList item; for example,
            // querying A and B when bindList holds only A leaves B successful with no ids set.
            hubBindStatus.setSuccess(true);
            for (int i = 0; i < bindListLength; i++) {
                // Each item is parsed again for every seeded entry, and the first item whose uid
                // matches wins; an item that fails to parse is logged and skipped.
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    try {
                        HubBindStatus bindStatus = Json.get().toObject(object.toString(), HubBindStatus.class);
                        if (StringUtil.isEqual(hubBindStatus.getUid(), bindStatus.getUid())) {
                            hubBindStatus.setUserId(bindStatus.getUserId());
                            hubBindStatus.setFamilyId(bindStatus.getFamilyId());
                            hubBindStatus.setBindId(bindStatus.getBindId());
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        }
        sendMessage(WHAT_CALLBACK, mHubBindStatuses);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == WHAT_CALLBACK && mOnQueryHubBindStatusListener != null) {
            // Only the success path arrives here, so the result reported is always 0.
            mOnQueryHubBindStatusListener.onQueryHubBindStatus(0, (List<HubBindStatus>) msg.obj);
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (mOnQueryHubBindStatusListener != null) {
            // The list still carries the seeded entries with success false.
            mOnQueryHubBindStatusListener.onQueryHubBindStatus(baseEvent.getResult(), mHubBindStatuses);
        }
    }

    /**
     * 停止查询Hub绑定状态（包括停止搜索Hub）
     */
    public void stopQueryHubBindStatus() {
        stopProcessResult();
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
    }

    public void setOnQueryHubBindStatusListener(OnQueryHubBindStatusListener onQueryHubBindStatusListener) {
        mOnQueryHubBindStatusListener = onQueryHubBindStatusListener;
    }

    public interface OnQueryHubBindStatusListener {
        void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatusList);
    }

    public static final String JSON_BIND_LIST = "bindList";
}
