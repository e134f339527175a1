/*
 * Asks the server for the scenes the current user may run and hands the parsed list to a subclass
 * callback. Both query methods build the same command through CommandFactory, differing only in
 * which of userId or family id is passed as blank. Each stores the command's cmd and sends it
 * asynchronously. On success the payload's "data" array is parsed on a background thread and
 * posted through sendMessage, so onHandleMessage calls the callback with result 0. On failure the
 * request is stopped by serial and the callback gets the event's result with a null list.
 */
package com.zenlavex.homemate.model.authority;

import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.DataParser;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:
 * 将会返回该用户当前家庭下，所有有权限执行（没有禁止）的情景信息
 *
 *
 **/

public abstract class QuerySceneAuthority extends BaseRequest {


    /**
     * Message code that carries the parsed list from the background success handler to
     * onHandleMessage.
     */
    private final static int WHAT_CALLBACK = 1;

    /**
     * 请求该用户当前家庭下的情景权限信息
     *
     * @param userId
     * @param sharedUserId
     */
    public void querySceneAuthority(String userId, String sharedUserId) {
        // User form: the family id is left blank, while the MixPad form below blanks the user id
        // instead.
        Command command = CommandFactory.newQuerySceneAuthorityCommand(userId, sharedUserId, "");

        // Stores this request's command number on the base request before sending.
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    /**
     * 请求该用户当前家庭下的情景权限信息
     *
     * @param currentFamilyId
     * @param sharedUserId
     */
    public void queryMixPadSceneAuthority(String currentFamilyId, String sharedUserId) {
        Command command = CommandFactory.newQuerySceneAuthorityCommand("", sharedUserId, currentFamilyId);
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent event) {
        super.onBackgroundThreadSuccessResult(event);
        JSONObject jsonObject = event.getPayloadJson();
        try {
            // If "data" is missing or not an array, the exception is only logged and the callback
            // is never called for this response.
            JSONArray data = jsonObject.getJSONArray("data");
            sendMessage(WHAT_CALLBACK, DataParser.parseSceneAuthorityList(data));
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        // Stops tracking the failed request by its serial before reporting the failure to the
        // subclass.
        stopRequest(event.getSerial());
        onQuerySceneAuthorityResult(event.getResult(), null);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        int what = msg.what;
        switch (what) {
            case WHAT_CALLBACK:
                // The success path always reports result 0; the list is whatever
                // parseSceneAuthorityList returned.
                onQuerySceneAuthorityResult(0, (List<Object>) msg.obj);
                break;
        }
    }

    /**
     * 请求该用户当前家庭下的情景权限信息回调
     *
     * @param result
     * @param sceneAuthorities 情景权限列表
     */
    public abstract void onQuerySceneAuthorityResult(int result, List<Object> sceneAuthorities);


}
