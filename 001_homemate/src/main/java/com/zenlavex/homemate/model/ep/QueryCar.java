/*
 * Sends a car-list query for a phone number and openid, tagged with the current user id, and hands
 * the parsed reply to an overridable callback. request stores its arguments in fields before
 * building the body, because getRequestObject reads those fields. The command is created with code
 * 273, its cmd is recorded, and it is sent asynchronously through BaseRequest. Both the success
 * and the failure callbacks go through handle, which unregisters this object from events and
 * passes a result code and a car list (or null) to onQueryResult.
 */
package com.zenlavex.homemate.model.ep;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.ep.Car;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCar extends BaseRequest {
    private static final String PHONE = "phone";
    private static final String OPEN_ID = "openid";
    private static final String USER_ID = "userId";
    private static final String CAR_LIST = "carList";
    private String phone;
    private String openId;
    private String userId;
    /**
     * The fields must be set before getRequestObject is called. A second call to request
     * overwrites them and sends a new command.
     */
    public void request(String phone, String openId) {
        this.phone=phone;
        this.openId=openId;
        // The user id comes from UserCache through the application context, not from mContext.
        userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Command command = CommandFactory.createRequestCommand(273, getRequestObject());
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
        // Defaults to 1, so a null event can never be reported as result 0.
        int result = 1;
        if (baseEvent != null) {
            result = baseEvent.getResult();
        }
        List<Car> carList=null;
        // The list is parsed only when the result is 0. If the "carList" key is missing, optString
        // returns an empty string and the list stays null.
        if (baseEvent != null && baseEvent.getResult() == 0) {
            JSONObject payloadJson = baseEvent.getPayloadJson();
            if (payloadJson != null) {

                String carListJson = payloadJson.optString(CAR_LIST);
                if (!TextUtils.isEmpty(carListJson))
                    carList = Json.get().toList(carListJson, Car[].class);

            }
        }
        // Runs for both success and failure. The list is null on any failure and when the payload
        // has no car list.
        onQueryResult(result,carList);
    }

    /**
     * 查询车辆列表结果
     *
     * @param carList
     */
    public void onQueryResult(int result, List<Car> carList) {
    }

    /**
     * Uses org.json semantics, so put with a null value leaves that key out. For example, a null
     * openId gives a body without "openid". A JSONException is only printed, so the object may be
     * partly filled.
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
