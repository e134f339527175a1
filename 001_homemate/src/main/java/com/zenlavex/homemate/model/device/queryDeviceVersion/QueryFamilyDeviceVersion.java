/*
 * Sends one batch request for the newest firmware of several device targets in a family and
 * reports the outcome through onQueryResult, which is empty here, so a subclass that overrides it
 * receives the result. request stores its arguments in fields before building the command, because
 * getRequestObject builds the payload from those fields. Success and failure replies both go to
 * handle. handle unregisters this instance and parses deviceNewVersionArray only when the result
 * is 0. It then copies uids from the sent list onto zigbee reply entries whose target matches, and
 * calls onQueryResult.
 */
package com.zenlavex.homemate.model.device.queryDeviceVersion;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量查询设备版本信息
 */

public class QueryFamilyDeviceVersion extends BaseRequest {
    private static final String DEVICE_VERSION_ARRAY = "deviceVersionArray";
    private static final String DEVICE_NEW_VERSION_LIST = "deviceNewVersionArray";
    private String familyId;
    private String uid;
    private List<DeviceVersion> deviceVersionList;


    public void request(String familyId, String uid, List<DeviceVersion> deviceVersionList) {
        this.familyId = familyId;
        this.uid = uid;
        this.deviceVersionList = deviceVersionList;
        // The three fields must already be set here, since getRequestObject reads them while the
        // command is built. cmd is taken from the built command.
        Command command = CommandFactory.getFamilyDeviceVersionCommand(275, getRequestObject());
        this.cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        // Success runs the base handling first and then handle.
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        // Failure also goes through handle, so onQueryResult is called with the failure code and a
        // null list.
        handle(baseEvent);
    }

    /**
     * 处理查询批量设备固件版本信息返回的结果
     *
     * @param baseEvent
     */
    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);
        // A null event is reported as 1 rather than the success value 0.
        int result = 1;
        List<DeviceNewVersionInfo> deviceNewVersionInfoList = null;
        if (baseEvent != null) {
            result = baseEvent.getResult();
        }
        // The list is parsed only when the result is 0. Any other result leaves it null, and
        // onQueryResult receives null.
        if (baseEvent != null && baseEvent.getResult() == 0) {
            JSONObject payLoadJSON = baseEvent.getPayloadJson();
            if (payLoadJSON != null) {
                // optString returns an empty string for a missing key, so a reply without the
                // array also leaves the list null.
                String deviceNewVersionArrayJson = payLoadJSON.optString(DEVICE_NEW_VERSION_LIST);
                if (!TextUtils.isEmpty(deviceNewVersionArrayJson)) {
                    deviceNewVersionInfoList = Json.get().toList(deviceNewVersionArrayJson, DeviceNewVersionInfo[].class);
                }
            }
        }
        // matchUid changes nothing unless both lists are non-empty, so a failed or empty reply
        // passes straight through.
        matchUid(deviceVersionList, deviceNewVersionInfoList);
        onQueryResult(result, deviceNewVersionInfoList);
    }

    /**
     * 批量查询结果回调
     *
     * @param result                  批量查询是否成功结果码
     * @param deviceNewVersionInfoList 多个设备的最新版本信息对象
     */
    public void onQueryResult(int result, List<DeviceNewVersionInfo> deviceNewVersionInfoList) {

    }

    /**
     * 匹配固件最新版本列表信息对象和固件版本列表信息对象的uid
     *
     * @param deviceVersionList       固件版本列表信息对象
     * @param deviceNewVersionInfoList 包含最新版本信息的列表对象
     */
    private void matchUid(List<DeviceVersion> deviceVersionList, List<DeviceNewVersionInfo> deviceNewVersionInfoList) {
        if (CollectionUtils.isNotEmpty(deviceVersionList) && CollectionUtils.isNotEmpty(deviceNewVersionInfoList)) {
            for (DeviceNewVersionInfo deviceNewVersionInfo : deviceNewVersionInfoList) {
                // Only zigbee entries get a uid from the sent list. Wifi entries keep whatever uid
                // the parsed reply gave them.
                if (deviceNewVersionInfo.getTargetType() == DeviceVersion.ZIGBEE_TARGET) {
                    String target = deviceNewVersionInfo.getTarget();
                    for (DeviceVersion deviceVersion : deviceVersionList) {
                        // Every sent entry is checked, so when two share a target the later one's
                        // uid wins. Example: sent [{A, u1}, {A, u2}] gives the reply entry for A
                        // the uid u2.
                        if (target.equals(deviceVersion.getTarget())) {
                            deviceNewVersionInfo.setUid(deviceVersion.getUid());
                        }
                    }
                }

            }
        }
    }

    @Override
    protected final JSONObject getRequestObject() {
        // Payload shape: {familyId, uid, deviceVersionArray: [{targetType, target,
        // firmwareTypeArray}]}. A DeviceVersion's own uid is not sent; matchUid uses it only on
        // the reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", familyId);
            jsonObject.put("uid", uid);
            JSONArray deviceVersionArray = new JSONArray();
            // An empty or null list still sends an empty deviceVersionArray.
            if (!CollectionUtils.isEmpty(deviceVersionList)) {
                for (DeviceVersion deviceVersion : deviceVersionList) {
                    JSONObject deviceVersionObject = new JSONObject();
                    deviceVersionObject.put("targetType", deviceVersion.getTargetType());
                    deviceVersionObject.put("target", deviceVersion.getTarget());
                    deviceVersionObject.put("firmwareTypeArray", deviceVersion.getFirmwareArray());
                    deviceVersionArray.put(deviceVersionObject);
                }
            }

            jsonObject.put(DEVICE_VERSION_ARRAY, deviceVersionArray);

        } catch (JSONException e) {
            // On a JSON error the object built up to that point is returned as is.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
