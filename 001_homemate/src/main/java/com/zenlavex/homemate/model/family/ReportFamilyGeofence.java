/*
 * Reports geofence data for a user's terminals and hands the same list back to
 * onReportFamilyGeofenceResult with the reply's result code. Each list is stored under its command
 * serial when sent and removed when the success or failure reply for that serial arrives, so the
 * hook sees the data that reply belongs to.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ReportFamilyGeofence
 */
public class ReportFamilyGeofence extends BaseRequest {

    /**
     * An entry lives from sending until its reply; a reply whose serial has no entry gives the
     * hook null.
     */
    private Map<Long, List<UserTerminalInfo>> mUserTerminalInfoMap;

    public ReportFamilyGeofence() {
        mUserTerminalInfoMap = new HashMap<>();
        // Set once here, so every command built by getCommand in this instance uses it.
        cmd = 278;
    }

    public void reportFamilyGeofence(String userId, List<UserTerminalInfo> userTerminalInfos) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            JSONArray jsonArray = new JSONArray();
            int size = userTerminalInfos.size();
            for (int i = 0; i < size; i++) {
                // Each item is converted by the Json helper and parsed back into a JSONObject so
                // the array holds nested objects rather than strings.
                jsonArray.put(new JSONObject(Json.get().toJson(userTerminalInfos.get(i))));
            }
            jsonObject.put("data", jsonArray);
            Command command = getCommand(jsonObject);
            mUserTerminalInfoMap.put(command.getSerial(), userTerminalInfos);
            request(command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // The JSON error can only occur before the map put, so no entry is left behind for
            // this failure.
            callbackFail(1);
        }
    }

    @Override
    protected final void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        onReportFamilyGeofenceResult(event.getResult(), mUserTerminalInfoMap.remove(event.getSerial()));
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onReportFamilyGeofenceResult(event.getResult(), mUserTerminalInfoMap.remove(event.getSerial()));
    }

    /**
     * Empty by default; receives success and failure alike, told apart only by resultCode.
     */
    public void onReportFamilyGeofenceResult(int resultCode, List<UserTerminalInfo> userTerminalInfos) {

    }

}
