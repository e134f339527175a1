/*
 * Sends an account-array query request asynchronously and turns the reply's registerTypeArr into a
 * list of ThirdAccount objects. A success reply is parsed in onBackgroundThreadSuccessResult and
 * handed through sendMessage to onHandleMessage, which calls onQueryResult with code 0. A failure
 * calls onQueryResult with the event's result code and a null list. Both paths unregister this
 * request from events before reporting.
 */
package com.zenlavex.homemate.model.account;

import android.content.Context;
import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户查询注册类型
 */

public class QueryAccountRegisterType extends BaseRequest {
    /**
     * Message code that carries the parsed list from the success callback to onHandleMessage.
     */
    private static final int WHAT_CALLBACK = 1;
    public static final int USERNAME_TYPE_PHONE = 0;
    public static final int USERNAME_TYPE_EMAIL = 1;
    public static final int USERNAME_TYPE_USERID = 2;

    public static final String ACCOUNT_ARR = "accountArr";            //帐号数组
    public static final String REGISTER_TYPE_ARR = "registerTypeArr"; //注册类型数组
    public static final String ACCOUNT_TYPE = "accountType";          //帐号类型

    public QueryAccountRegisterType(Context context) {
        this.mContext = context;
        cmd = 0xfc;
    }

    /**
     * Builds a command from the given array and sends it with this object as the callback; the
     * answer comes back through onQueryResult.
     */
    public void query(JSONArray accountArray) {
        Command command = CommandFactory.createCommand(mContext, accountArray);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Empty by default so subclasses can override it; it gets code 0 and a list on success, or the
     * server's code and null on failure.
     */
    public void onQueryResult(int resultCode, List<ThirdAccount> thirdAccountList) {

    }

    @Override
    protected final void onBackgroundThreadSuccessResult(BaseEvent event) {
        super.onBackgroundThreadSuccessResult(event);
        unregisterEvent(this);
        List<ThirdAccount> thirdAccountList = new ArrayList<ThirdAccount>();
        // If registerTypeArr is missing, or an entry is not an object, the JSONException is caught
        // and the list sent so far is still reported with code 0. For example, a reply holding two
        // entries yields two ThirdAccount objects.
        try {
            JSONArray registerTypeArray = event.getPayloadJson().getJSONArray(REGISTER_TYPE_ARR);
            for (int i = 0, length = registerTypeArray.length(); i < length; i++) {
                JSONObject registerTypeObj = registerTypeArray.getJSONObject(i);
                // optInt and optString return 0 and "" for missing keys, so a missing field fills
                // a default and does not throw.
                int registerType = registerTypeObj.optInt("registerType");
                String username = registerTypeObj.optString("userName");
                String openid = registerTypeObj.optString("thirdId");
                ThirdAccount thirdAccount = new ThirdAccount();
                thirdAccount.setUserName(username);
                thirdAccount.setRegisterType(registerType);
                thirdAccount.setThirdId(openid);
                thirdAccountList.add(thirdAccount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(WHAT_CALLBACK, thirdAccountList);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what){
            case WHAT_CALLBACK:
                // The unchecked cast holds because only the success path sends WHAT_CALLBACK, and
                // it always attaches the ThirdAccount list.
                onQueryResult(0, (List<ThirdAccount>) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        unregisterEvent(this);
        // The list is null here, so overrides of onQueryResult must check for null before using
        // it.
        onQueryResult(event.getResult(), null);
    }

}
