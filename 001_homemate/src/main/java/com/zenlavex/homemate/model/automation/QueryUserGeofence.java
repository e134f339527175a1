/*
 * Queries the server for a user's family geofences on this terminal and passes the parsed list to
 * onQueryUserGeofenceResult. That method does nothing here and is meant to be overridden, as
 * LocationAutomation does. On success the "dataList" array is turned into FamilyGeofence objects
 * with Gson; a missing array gives an empty list, and a failure gives a null list. Each
 * FamilyGeofence keeps its fence as a JSON string and parses the center and radius again on every
 * call.
 */
package com.zenlavex.homemate.model.automation;

import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:查询用户地理围栏
 * <p>
 * <p>
 **/

public class QueryUserGeofence extends BaseRequest {

    /**
     * JSON key for latitude, read by getDPoint.
     */
    public final static transient String LATITUDE = "latitude";

    public QueryUserGeofence() {
        // Fixes this request's command number, so every instance sends the same command.
        this.cmd = 279;
    }

    /**
     * 查询用户地理围栏
     */
    public void queryUserGeofence(String userId, String identifier) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("identifier", identifier);
            request(getCommand(json));
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // If building the request JSON fails, nothing is sent and failure code 1 is reported
            // through callbackFail.
            callbackFail(1);
        }
    }

    /**
     * 查询用户地理围栏成功处理
     *
     * @param event
     */
    @Override
    protected final void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        JSONObject jsonObject = event.getPayloadJson();
        JSONArray dataArray = jsonObject.optJSONArray("dataList");
        // A missing "dataList" is parsed as "[]", so a successful result always reaches the
        // callback with a list, possibly empty.
        List<FamilyGeofence> familyGeofences = new Gson().fromJson(dataArray == null ? "[]" : dataArray.toString(),
                new TypeToken<List<FamilyGeofence>>() {
                }.getType());
        onQueryUserGeofenceResult(event.getResult(), familyGeofences);
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        // Failure passes the event's result code with a null list, so overrides must check result
        // before using the list.
        onQueryUserGeofenceResult(event.getResult(), null);
    }

    /**
     * 查询用户地理围栏结果回调
     *
     * @param result
     * @param familyGeofences
     */
    public void onQueryUserGeofenceResult(int result, List<FamilyGeofence> familyGeofences) {
    }


    /**
     * <p>
     * Description:家庭的地理围栏信息
     * <p>
     * <p>
     **/
    public class FamilyGeofence implements Serializable {
        /**
         * 家庭id
         */
        public String familyId;
        /**
         * 地理围栏
         */
        public String geofence;

        /**
         * 获取围栏的中心位置
         *
         * @return
         */
        public DPoint getDPoint() {
            // Returns null when the fence JSON or a coordinate cannot be parsed. For example, a
            // missing longitude gives "" from optString, so Double.valueOf throws and is caught.
            try {
                JSONObject json = new JSONObject(geofence);
                String longitude = json.optString("longitude");
                String latitude = json.optString(LATITUDE);
                DPoint dPoint = new DPoint();
                dPoint.setLongitude(Double.valueOf(longitude));
                dPoint.setLatitude(Double.valueOf(latitude));
                return dPoint;
            } catch (JSONException e) {
                MyLogger.kLog().e(e);
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            }
            return null;
        }

        /**
         * 获取半径，单位为米
         *
         * @return
         */
        public int getRadius() {
            // Falls back to 200 m when the radius is missing, zero, negative or the JSON is
            // invalid. For example, {"radius":0} gives 200 and {"radius":150} gives 150.
            int radius = 200;
            try {
                int r = new JSONObject(geofence).optInt("radius");
                if (r > 0) {
                    radius = r;
                }
            } catch (JSONException e) {
                MyLogger.kLog().e(e);
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            }
            return radius;
        }

        @Override
        public String toString() {
            return "FamilyGeofence{" +
                    "familyId='" + familyId + '\'' +
                    ", geofence='" + geofence + '\'' +
                    '}';
        }
    }

}
