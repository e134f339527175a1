/*
 * Builds family-modify requests as JSON objects and sends them through the inherited request path
 * with cmd 174. One request changes the family name and one changes geofence and position. Replies
 * come back through onMainThreadSuccessResult and onMainThreadFailResult, not through an EventBus
 * handler of this class. On success the "family" object in the payload is parsed and saved to
 * FamilyDao. If the user id is empty, it is filled from UserCache and phone and email are copied
 * from the stored row. Both paths then call onModifyFamilyResult and give the listener a
 * ModifyFamilyEvent with the family, or null.
 */
package com.zenlavex.homemate.model.family;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModifyFamily extends BaseRequest {

    {
        // The instance initializer runs on construction, so cmd is 174 for every request this
        // class sends.
        cmd = 174;
    }

    /**
     * 更新地理围栏位置
     */
    public void modifyPosition(String urUid, String familyId, String geofence,String position,String longitude,String latotide) {
        // All four location values are sent as strings under the keys shown; a JSONException skips
        // the request and calls callbackFail(1).
        try {
            JSONObject jsonObject = getCommonParam(urUid, familyId);
            jsonObject.put("geofence", geofence);
            jsonObject.put("position", position);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latotide", latotide);
            Command command = getCommand(jsonObject);
            request(command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    public void modifyFamily(String urUid, String familyId, String familyName) {
        // Only familyName is added to the common fields; a JSONException skips the request and
        // reports failure 1.
        try {
            JSONObject jsonObject = getCommonParam(urUid, familyId);
            jsonObject.put("familyName", familyName);
            Command command = getCommand(jsonObject);
            request(command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * Both request builders start from this object holding userId and familyId.
     */
    private JSONObject getCommonParam(String urUid, String familyId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", urUid);
        jsonObject.put("familyId", familyId);
        return jsonObject;
    }

    /**
     * Builds a geofence JSON string, for example ("22.5", "113.9", 200) gives an object with
     * latitude "22.5", longitude "113.9" and a numeric radius of 200.
     */
    public String getGeofence(String latitude ,String longitude,int rang){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude",latitude);
            jsonObject.put("longitude",longitude);
            jsonObject.put("radius",rang);
        } catch (JSONException e) {
            // On a JSONException the returned string still holds any keys added before the
            // failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected final void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        Gson gson = new Gson();
        JSONObject jsonObject = event.getPayloadJson();
        Family family = null;
        try {
            // optString returns "" when "family" is absent, and Gson gives null for empty input,
            // so no row is written in that case.
            family = gson.fromJson(jsonObject.optString("family"), Family.class);
            if (family != null) {
                // The current user id and the stored phone and email are filled in only when the
                // reply has no user id; if the reply has one, the family is saved as parsed.
                if (TextUtils.isEmpty(family.getUserid())) {
                    family.setUserid(UserCache.getCurrentUserId(mContext));
                    Family dbFamily = FamilyDao.getInstance().getFamily(family.getFamilyId());
                    if (dbFamily != null) {
                        if (TextUtils.isEmpty(family.getPhone())) {
                            family.setPhone(dbFamily.getPhone());
                        }
                        if (TextUtils.isEmpty(family.getEmail())) {
                            family.setEmail(dbFamily.getEmail());
                        }
                    }
                }
                // Each non-null parsed family is written, whether or not it was patched.
                FamilyDao.getInstance().insertData(family);
            }
        } catch (JsonSyntaxException e) {
            MyLogger.kLog().e(e);
        }
        onModifyFamilyResult(event);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(new ModifyFamilyEvent(event, family));
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onModifyFamilyResult(event);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(new ModifyFamilyEvent(event, null));
        }
    }


    /**
     * 修改家庭名称或地址回调结果
     *
     * @param event 获取相关信息
     */
    public abstract void onModifyFamilyResult(final BaseEvent event);
}
