/*
 * Requests one page of device or scene data, sent as a JSON parameter object with command code 287
 * set in the constructor. queryData fills the parameters, wraps them with getCommand and sends the
 * command with request. Success and failure results both arrive through the base class's
 * main-thread callbacks. Both overrides here run the base handling first and then forward the same
 * event to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求一页的设备或场景数据
 *
 */
public class QueryPagingData extends BaseRequest{
    public QueryPagingData(Context context) {
        mContext = context.getApplicationContext();
        // Sets the inherited cmd field to 287 for every request made by this object.
        cmd=287;
    }

    public Command queryData(String familyId, String uid, int type, String tableName, String dataFlag,
                          int pageIndex, int readCount) {
        JSONObject param= null;
        Command command = null;
        try {
            param = new JSONObject();
            // userId always comes from the cached current user, never from a parameter.
            param.put("userId", UserCache.getCurrentUserId(mContext));
            param.put("familyId", familyId);
            // uid, and dataFlag below, are added only when non-empty, so null or "" leaves that
            // key out of the JSON.
            if (!TextUtils.isEmpty(uid)){
                param.put("uid", uid);
            }
            param.put("type", type);
            param.put("tableName", tableName);
            if (!TextUtils.isEmpty(dataFlag)){
                param.put("dataFlag", dataFlag);
            }
            param.put("pageIndex", pageIndex);
            param.put("readCount", readCount);
            command = getCommand(param);
            request(command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
        }
        return command;
    }


    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        // The base handling runs before the listener, so the listener sees the event after the
        // base class has processed it.
        super.onMainThreadSuccessResult(event);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
