/*
 * Sends a community-list query for a phone number and openid, tagged with the current user id, and
 * hands the parsed reply to an overridable callback. request sets the three fields first and then
 * creates command 274 from getRequestObject, so the body always reflects the latest call. The
 * command's cmd is recorded and the command is sent asynchronously through BaseRequest. Success
 * and failure both end in handle, which unregisters this object from events, parses
 * "communityList" only when the result is 0, and calls onQueryResult with the result code and a
 * list (or null).
 */
package com.zenlavex.homemate.model.ep;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.ep.Community;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取社区列表
 */
public class QueryCommunity extends BaseRequest {
    private static final String PHONE = "phone";
    private static final String OPEN_ID = "openid";
    private static final String USER_ID = "userId";
    private static final String COMMUNITY_LIST = "communityList";
    private String phone;
    private String openId;
    private String userId;
    /**
     * Order matters here: the fields are assigned before getRequestObject reads them. Calling
     * request again replaces the previous values.
     */
    public void request(String phone, String openId) {
        this.phone=phone;
        this.openId=openId;
        // The user id is read from UserCache through the application context.
        userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Command command = CommandFactory.createRequestCommand(274,getRequestObject());
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }
    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }
    private void handle(BaseEvent baseEvent){
        unregisterEvent(this);
        // Defaults to 1 so a null event is reported as a non-zero result.
        int result = 1;
        if (baseEvent != null) {
            result = baseEvent.getResult();
        }
        List<Community> communityList=null;
        // Parsing happens only for result 0. An absent or empty "communityList" string leaves
        // communityList null, so callers must handle null as well as an empty list.
        if (baseEvent != null && baseEvent.getResult() == 0) {
            JSONObject payloadJson = baseEvent.getPayloadJson();
            if (payloadJson != null) {

                String communityListJson = payloadJson.optString(COMMUNITY_LIST);
                if (!TextUtils.isEmpty(communityListJson))
                    communityList = Json.get().toList(communityListJson, Community[].class);

            }
        }
        // Called on both paths. Subclasses override onQueryResult to receive the outcome.
        onQueryResult(result,communityList);
    }

    /**
     * 查询社区列表结果
     *
     * @param communityList
     */
    public void onQueryResult(int result, List<Community> communityList) {
    }

    /**
     * With org.json, a null field value removes its key instead of storing null. A JSONException
     * is printed and the object built so far is still returned.
     */
    @Override
    protected final JSONObject getRequestObject() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put(PHONE, phone);
            requestObject.put(OPEN_ID, openId);
            requestObject.put(USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }
}
