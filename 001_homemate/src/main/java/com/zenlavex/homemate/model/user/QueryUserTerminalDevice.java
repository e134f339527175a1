/*
 * Asks the server for a user's terminal device records within a family and delivers them as a
 * UserTerminal to the overridable onQueryUserTerminalDevice hook. The command type is fixed in the
 * constructor, and requests go through BaseRequest's request and getCommand. Gson converts the
 * JSON data array into TerminalInfo objects. For certain failure results the class also removes
 * the member from the local FamilyUsersDao before reporting.
 */
package com.zenlavex.homemate.model.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据该用户的id查询对应的最长时间内登陆的终端设备记录和该终端用户所有的在家庭中的使用权限信息
 */
public class QueryUserTerminalDevice extends BaseRequest {

    public QueryUserTerminalDevice() {
        cmd = 277;
    }

    /**
     * 发送根据该用户的id查询对应的最长时间内登陆的终端设备记录和该终端用户所有的在家庭中的使用权限信息
     *
     * @param userId   用户id
     * @param familyId 家庭id
     */
    public void queryUserTerminalDevice(String userId, String familyId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);
            request(getCommand(jsonObject));
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // If building the JSON fails, nothing is sent and the error is reported through
            // callbackFail with code 1.
            callbackFail(1);
        }
    }

    @Override
    protected final void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        JSONObject jsonObject = baseEvent.getPayloadJson();
        if (jsonObject != null) {
            String userId = jsonObject.optString("userId");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing data array becomes an empty list rather than null, so callers can loop
            // over terminalInfos without a null check.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            List<TerminalInfo> terminalInfos = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TerminalInfo>>() {
            }.getType());
            UserTerminal userTerminal = new UserTerminal();
            userTerminal.setUserId(userId);
            userTerminal.setTerminalInfos(terminalInfos);
            onQueryUserTerminalDevice(baseEvent.getResult(), userTerminal);
        } else {
            callbackFail(1);
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        int errorCode = baseEvent.getResult();
        // For results 510 and 26, the payload's userId and familyId name the member to delete
        // locally. Both must be non-empty; otherwise only an error is logged.
        if (errorCode == 510 || errorCode == 26) {
            JSONObject jsonObject = baseEvent.getPayloadJson();
            MyLogger.kLog().w("家庭不存在，本地删除数据" + jsonObject);
            if (jsonObject != null) {
                String userId = jsonObject.optString("userId");
                String familyId = jsonObject.optString("familyId");
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(familyId)) {
                    FamilyUsersDao.getInstance().deleteFamilyMember(userId, familyId);
                } else {
                    MyLogger.kLog().e("家庭不存在，但没有返回userId:" + userId + "和familyId：" + familyId + "，本地无法删除家庭成员");
                }
            }
        }
        // Runs for every failure, after any local deletion, with a null UserTerminal.
        onQueryUserTerminalDevice(errorCode, null);
    }

    /**
     * 返回根据该用户的id查询对应的最长时间内登陆的终端设备记录和该终端用户所有的在家庭中的使用权限信息
     *
     * @param result       返回码
     * @param userTerminal 记录实体
     */
    public void onQueryUserTerminalDevice(int result, UserTerminal userTerminal) {
    }

}
