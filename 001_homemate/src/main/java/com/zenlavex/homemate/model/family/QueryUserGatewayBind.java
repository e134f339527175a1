/*
 * Queries which gateways are bound to a user within a family and reports the result, together with
 * the family ID, to a single listener. query builds a JSON command and remembers the family ID
 * under the command's serial; a successful reply is parsed on the background path into
 * UserGatewayBind objects and handed on through a Message to onHandleMessage, while failed replies
 * arrive through onMainThreadFailResult. Both paths remove the saved family ID, so each map entry
 * lives only until its reply is handled.
 */
package com.zenlavex.homemate.model.family;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName QueryUserGatewayBind
 */
public class QueryUserGatewayBind extends BaseRequest {


    /**
     * The only message code acted on in onHandleMessage; other messages reach only the base class.
     */
    private static final int WHAT_CALLBACK = 1;

    /**
     * Key of the array in the reply payload that Gson turns into the UserGatewayBind list.
     */
    public static final String JSON_KEY_GATEWAY_LIST = "gatewayList";

    /**
     * 存放指令流水号和家庭ID，查询完毕后根据流水号找回家庭ID
     */
    private Map<Long, String> mFamilyIds = Collections.synchronizedMap(new HashMap<Long, String>());


    /**
     * familyId is null when the reply carried none and nothing was kept for its serial; the list
     * is null on every failure path.
     */
    public interface OnQueryUserGatewayBindListener {
        /**
         * 查询结果回调
         *
         * @param resultCode                返回码
         * @param familyId                  家庭ID
         * @param queriedUserGatewayBindBos 已经查询到的用户网关关系数据
         */
        void onQueryUserGatewayBind(int resultCode, String familyId, List<UserGatewayBind> queriedUserGatewayBindBos);
    }

    /**
     * Holds one listener only; a later setter call replaces the earlier one, and null turns
     * callbacks off.
     */
    private OnQueryUserGatewayBindListener mOnQueryUserGatewayBindListener;


    /**
     * 查询用户网关关系
     *
     * @param userId   用户ID
     * @param familyId 家庭ID
     */
    public void query(String userId, String familyId) {
        // Set on every query, before the command is built from the JSON body.
        cmd = 263;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);

            Command command = getCommand(jsonObject);
            // Stored before sending so the ID is in place whenever the reply comes; keyed by
            // serial, so overlapping queries for different families stay apart, and the map is
            // synchronized because the success reply is read on the background path.
            mFamilyIds.put(command.getSerial(), familyId);
            doRequestAsync(mContext, this, command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // No command exists when the JSON body fails, so the listener gets result 1 through
            // the message path without a family ID.
            sendMessage(WHAT_CALLBACK, 1, null);
        }
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent event) {
        super.onBackgroundThreadSuccessResult(event);
        JSONObject jsonObject = event.getPayloadJson();
        try {
            // getJSONArray throws when the key is missing or not an array; that case is reported
            // below as result 1 with no list.
            JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_GATEWAY_LIST);
            List<UserGatewayBind> userGatewayBinds = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<UserGatewayBind>>() {
            }.getType());
            MyLogger.kLog().d("userGatewayBinds:" + userGatewayBinds);
            // Passes the reply's own result code, not a fixed success value.
            sendCallbackMessage(event, event.getResult(), userGatewayBinds);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            sendCallbackMessage(event, 1, null);
        }
    }

    /**
     * Sends the result on to onHandleMessage with the reply's familyId, or the one kept for its
     * serial when the reply has none. The kept entry is removed either way.
     */
    private void sendCallbackMessage(BaseEvent event, int result, List<UserGatewayBind> userGatewayBinds) {
        // 反馈json体中可能没有familyId，所以优先使用反馈json体中的familyId
        String familyId = event.getPayloadJson().optString("familyId");
        String savedFamilyId = mFamilyIds.remove(event.getSerial());
        // optString yields an empty string when the key is missing, and TextUtils.isEmpty treats
        // that like null, so the saved ID is used.
        if (TextUtils.isEmpty(familyId)) {
            familyId = savedFamilyId;
        }
        Message message = new Message();
        message.what = WHAT_CALLBACK;
        message.arg1 = result;
        message.obj = userGatewayBinds;
        Bundle bundle = message.getData();
        // The family ID travels in the bundle because arg1 and obj already carry the result code
        // and the list.
        bundle.putString("familyId", familyId);
        message.setData(bundle);
        sendMessage(message);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == WHAT_CALLBACK) {
            List<UserGatewayBind> userGatewayBinds = null;
            // Any obj that is not a List is ignored and the listener gets null.
            if (msg.obj != null && msg.obj instanceof List) {
                userGatewayBinds = (List<UserGatewayBind>) msg.obj;
            }
            Bundle bundle = msg.getData();
            String familyId = null;
            // Messages from the JSON build error path carry no bundle entry, so familyId stays
            // null for them.
            if (bundle.containsKey("familyId")) {
                familyId = bundle.getString("familyId");
            }
            callback(msg.arg1, familyId, userGatewayBinds);
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        String familyId = null;
        // Both branches remove the serial's entry; familyId stays null when none was kept for that
        // serial.
        if (mFamilyIds.containsKey(event.getSerial())) {
            familyId = mFamilyIds.remove(event.getSerial());
        } else {
            mFamilyIds.remove(event.getSerial());
        }
        // A failed reply always reports a null list.
        callback(event.getResult(), familyId, null);
    }


    private void callback(int resultCode, String familyId, List<UserGatewayBind> userGatewayBinds) {
        if (mOnQueryUserGatewayBindListener != null) {
            mOnQueryUserGatewayBindListener.onQueryUserGatewayBind(resultCode, familyId, userGatewayBinds);
        }
    }

    /**
     * 设置回调监听器
     *
     * @param onQueryUserGatewayBindListener
     */
    public void setOnQueryUserGatewayBindListener(OnQueryUserGatewayBindListener onQueryUserGatewayBindListener) {
        mOnQueryUserGatewayBindListener = onQueryUserGatewayBindListener;
    }

}
