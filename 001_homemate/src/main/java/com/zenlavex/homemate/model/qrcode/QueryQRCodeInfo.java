/*
 * Queries what a QR code token refers to and returns the owner uid plus an optional family. The
 * success response is parsed on the background thread and packed into a Message, which sendMessage
 * passes to onHandleMessage. On success the abstract onQueryQRCodeInfoResult is called only from
 * onHandleMessage. Failures skip the message and call the hook directly from
 * onMainThreadFailResult.
 */
package com.zenlavex.homemate.model.qrcode;

import android.os.Bundle;
import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

public abstract class QueryQRCodeInfo extends BaseRequest {

    private static final int WHAT_CALLBACK = 1;

    public void queryQRCodeInfo(String token, String fcmToken) {
        cmd = 265;
        Command command = CommandFactory.createQueryQRCodeInfoCommand(token, fcmToken);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        super.onBackgroundThreadSuccessResult(baseEvent);
        stopProcessResult();
        JSONObject data = baseEvent.getPayloadJson().optJSONObject("data");
        if (data != null) {
            String uid = data.optString("uid");
            Message message = new Message();
            // obj is set only when the response has a family key. If that value is not an object,
            // or converting it yields null, a Family is built from the flat fields of data
            // instead.
            if (data.has("family")) {
                JSONObject familyJson = data.optJSONObject("family");
                Family family = familyJson != null ? Json.get().toObject(familyJson.toString(), Family.class) : null;
                if (family == null) family = getFamily(data);
                message.obj = family;
            }
            Bundle bundle = message.getData();
            bundle.putString("uid", uid);
            message.what = WHAT_CALLBACK;
            // arg1 carries the server result, and onHandleMessage uses it to choose between
            // passing the parsed data on and reporting nulls.
            message.arg1 = baseEvent.getResult();
            message.setData(bundle);
            sendMessage(message);
        } else {
            sendFailMessage(1, WHAT_CALLBACK);
        }
    }

    /**
     * Reads the family fields from the top level of data, not from the family object. Any missing
     * key becomes an empty string or 0.
     */
    private Family getFamily(JSONObject data){
        Family family = new Family();
        String nickname = data.optString("nicknameInFamily");
        String familyName = data.optString("familyName");
        String familyId = data.optString("familyId");
        int showIndex = data.optInt("showIndex");
        int delFlag = data.optInt("delFlag");
        int createTime = data.optInt("createTimeSec");
        int updateTime = data.optInt("updateTimeSec");
        family.setNickname_in_family(nickname);
        family.setFamilyId(familyId);
        family.setFamilyName(familyName);
        family.setShowIndex(showIndex);
        family.setDelFlag(delFlag);
        family.setCreateTime(createTime);
        family.setUpdateTime(updateTime);
        return family;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == WHAT_CALLBACK) {
            // Only result 0 passes the uid and family on. Every other result reaches the hook with
            // both values null, even when a uid was parsed.
            if (msg.arg1 == 0) {
                String uid = msg.getData().getString("uid");
                Family family = null;
                if (msg.obj != null && msg.obj instanceof Family) family = (Family) msg.obj;
                onQueryQRCodeInfoResult(msg.arg1, uid, family);
            } else {
                onQueryQRCodeInfoResult(msg.arg1, null, null);
            }
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        stopProcessResult();
        onQueryQRCodeInfoResult(baseEvent.getResult(), null, null);
    }

    /**
     * Called when queryQRCodeInfo has a result.
     *
     * @param result 返回码
     * @param uid    uid
     * @param family 家庭信息
     */
    public abstract void onQueryQRCodeInfoResult(int result, String uid, Family family);
}
