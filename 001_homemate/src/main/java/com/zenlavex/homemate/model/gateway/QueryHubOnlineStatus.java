/*
 * Asks the server which gateways are online, copies each answer into OnlineStatusCache, and hands
 * a uid-to-status map to the overridable onQueryHubOnlineStatusResult hook. When a gateway's
 * status is new to the cache or differs from it, one "device" view event is posted after the loop,
 * so views redraw once per response.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询网关是否在线
 */
public class QueryHubOnlineStatus extends BaseRequest {

    public QueryHubOnlineStatus() {
        cmd = 230;
    }

    public void queryHubOnlineStatue(String uid) {
        Command command = CommandFactory.createQueryHubOnlineStatusCommand(mContext, uid);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        Map<String, Integer> map = new HashMap<>();
        JSONObject jsonObject = baseEvent.getPayloadJson();
        // A missing uid or online key throws here and skips the remaining entries, but the map
        // with the entries parsed so far still reaches the hook.
        try {
            JSONArray jsonArray = jsonObject.optJSONArray(JSON_KEY_ONLINE_STATUS);
            if (jsonArray != null && jsonArray.length() > 0) {
                // Set when the cache had no entry or its online flag differs; for example, a
                // gateway cached as online with online=0 in the response gives a refresh.
                boolean isRefresh = false;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String gatewayUid = object.getString("uid");

                    int onlineStatus = object.getInt("online");
                    map.put(gatewayUid, onlineStatus);

                    if (!OnlineStatusCache.hasOnlineStatus(mContext, gatewayUid)) {
                        isRefresh = true;
                    }

                    // Only 1 counts as online; any other value is stored as offline.
                    if (onlineStatus == 1) {
                        if (!OnlineStatusCache.isOnline(mContext, gatewayUid)) {
                            isRefresh = true;
                        }
                        OnlineStatusCache.setOnline(mContext, gatewayUid);


                    } else {
                        if (OnlineStatusCache.isOnline(mContext, gatewayUid)) {
                            isRefresh = true;
                        }
                        OnlineStatusCache.setOffline(mContext, gatewayUid);

                    }

                }
                if (isRefresh) {
                    ViewEvent.postViewEvent("device");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        onQueryHubOnlineStatusResult(baseEvent.getResult(), map);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        // Without an event the result reported is 1, and the map is always null on failure.
        onQueryHubOnlineStatusResult(baseEvent != null ? baseEvent.getResult() : 1, null);
    }

    private final static String JSON_KEY_ONLINE_STATUS = "onlineStatus";


    /**
     * Empty hook that subclasses override to receive the result code and the parsed map.
     */
    protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> onlineStatusMap) {

    }

}
