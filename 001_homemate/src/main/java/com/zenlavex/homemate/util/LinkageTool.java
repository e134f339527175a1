/*
 * Turns scene bindings, linkage conditions and linkage outputs into org.json objects and arrays.
 * Each list becomes an array with one object per element, in list order. The action constant
 * decides which fields go in. Add writes the common fields, modify writes the record id plus the
 * common fields, and delete writes only the id and uid. An action that matches none of the three
 * gives an empty object. JSONExceptions are passed on to the caller.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkageTool {
    /**
     * These are compared with equals in the object builders, so the action passed in must not be
     * null.
     */
    public static final String ADD_LINKAGE = "add_linkage";
    public static final String MODIFY_LINKAGE = "modify_linkage";
    public static final String DELETE_LINKAGE = "delete_linkage";


    /**
     * For deletion only sceneBindId and uid are written for each binding. The list must not be
     * null.
     */
    public static JSONArray getDeleteSceneBindJsonArray(List<SceneBind> sceneBinds) throws JSONException {
        JSONArray jArray = new JSONArray();
        int size = sceneBinds.size();
        for (int i = 0; i < size; i++) {
            SceneBind sceneBind = sceneBinds.get(i);
            JSONObject jObject = new JSONObject();
            jObject.put("sceneBindId", sceneBind.getSceneBindId());
            jObject.put("uid", sceneBind.getUid());
            jArray.put(jObject);
        }
        return jArray;

    }

    /**
     * @return
     * @throws JSONException
     */
    public static JSONArray getSceneBindJsonArray(List<SceneBind> sceneBinds, boolean isDelete) throws JSONException {
        // Each binding goes through getSceneJsonObject with the same isDelete flag, and list order
        // is kept.
        JSONArray jArray = new JSONArray();
        int size = sceneBinds.size();
        for (int i = 0; i < size; i++) {
            SceneBind sceneBind = sceneBinds.get(i);
            JSONObject jObject = getSceneJsonObject(sceneBind, isDelete);
            jArray.put(jObject);
        }
        return jArray;

    }

    /**
     * 返回场景执行json对象
     *
     * @param sceneBind
     * @param isDelete
     * @return
     * @throws JSONException
     */
    public static JSONObject getSceneJsonObject(SceneBind sceneBind, boolean isDelete) throws JSONException {
        // In org.json, putting a null value removes the key, so fields whose getters return null
        // are left out of the object.
        JSONObject jObject = new JSONObject();
        jObject.put("deviceId", sceneBind.getDeviceId());
        if (!isDelete) {
            jObject.put("sceneBindId", sceneBind.getSceneBindId());
        }
        jObject.put("uid", sceneBind.getUid());
        // A non-empty name takes priority. If name is "" and actionName is "On", then "On" is
        // written.
        if (!TextUtils.isEmpty(sceneBind.getName())) {
            jObject.put("actionName", sceneBind.getName());
        } else {
            jObject.put("actionName", sceneBind.getActionName());
        }
        // The binding's command is sent under the key "order".
        jObject.put("order", sceneBind.getCommand());
        jObject.put("value1", sceneBind.getValue1());
        jObject.put("value2", sceneBind.getValue2());
        jObject.put("value3", sceneBind.getValue3());
        jObject.put("value4", sceneBind.getValue4());
        jObject.put("freq", sceneBind.getFreq());
        jObject.put("pluseNum", sceneBind.getPluseNum());
        jObject.put("pluseData", sceneBind.getPluseData());
        jObject.put("delayTime", sceneBind.getDelayTime());
        jObject.put("themeId", sceneBind.getThemeId());
        // authList is written only when it has entries, as an array of {userId, isAuthorized}
        // objects.
        if (CollectionUtils.isNotEmpty(sceneBind.getAuthList())) {
            JSONArray jsonArray = new JSONArray();
            for (NotificationAuth auth : sceneBind.getAuthList()) {
                JSONObject authObject = new JSONObject();
                authObject.put("userId", auth.getUserId());
                authObject.put("isAuthorized", auth.getIsAuthorized());
                jsonArray.put(authObject);
            }
            jObject.put("authList", jsonArray);
        }
        return jObject;
    }


    public static JSONArray getLinkageConditionJsonArray(List<LinkageCondition> conditions, String action) throws JSONException {
        JSONArray jArray = new JSONArray();
        int size = conditions.size();
        for (int i = 0; i < size; i++) {
            LinkageCondition linkageCondition = conditions.get(i);
            JSONObject jObject = getLinkageConditionJsonObject(
                    linkageCondition, action);
            jArray.put(jObject);
        }
        return jArray;
    }

    public static JSONObject getLinkageConditionJsonObject(LinkageCondition linkageCondition, String action) throws JSONException {
        JSONObject jObject = new JSONObject();
        // Add writes the common fields only. Modify also writes the condition id and createTime,
        // converted from milliseconds by DateUtil. Delete writes the id, plus uid only when a
        // device id is set.
        if (action.equals(ADD_LINKAGE)) {
            setCommonLinkageCondition(jObject, linkageCondition);
        } else if (action.equals(MODIFY_LINKAGE)) {
            jObject.put("linkageConditionId",
                    linkageCondition.getLinkageConditionId());
            jObject.put("createTime", DateUtil
                    .millisecondToDateString(linkageCondition
                            .getCreateTime()));
            setCommonLinkageCondition(jObject, linkageCondition);
        } else if (action.equals(DELETE_LINKAGE)) {
            jObject.put("linkageConditionId",
                    linkageCondition.getLinkageConditionId());
            if (!StringUtil.isEmpty(linkageCondition.getDeviceId())) {
                jObject.put("uid", linkageCondition.getUid());
            }
        }
        return jObject;
    }

    private static void setCommonLinkageCondition(JSONObject jObject, LinkageCondition linkageCondition) throws JSONException {
        jObject.put("linkageType", linkageCondition.getLinkageType());
        jObject.put("condition", linkageCondition.getCondition());
        jObject.put("deviceId", linkageCondition.getDeviceId());
        jObject.put("statusType", linkageCondition.getStatusType());
        jObject.put("value", linkageCondition.getValue());
        jObject.put("authorizedId", linkageCondition.getAuthorizedId());
        // uid is written only for conditions tied to a device, meaning a non-empty deviceId. This
        // is the same rule as the delete branch.
        if (!StringUtil.isEmpty(linkageCondition.getDeviceId())) {
            jObject.put("uid", linkageCondition.getUid());
        }
        jObject.put("keyNo", linkageCondition.getKeyNo());
        jObject.put("keyAction", linkageCondition.getKeyAction());
    }

    public static JSONArray getLinkageOutputJsonArray(List<LinkageOutput> linkageOutputs, String action) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int size = linkageOutputs.size();
        for (int i = 0; i < size; i++) {
            LinkageOutput linkageOutput = linkageOutputs.get(i);
            JSONObject jObject = getLinkageOutputJsonObject(linkageOutput, action);
            jsonArray.put(jObject);
        }
        return jsonArray;
    }

    public static JSONObject getLinkageOutputJsonObject(LinkageOutput linkageOutput, String action) throws JSONException {
        JSONObject jObject = new JSONObject();
        // Same add, modify and delete split as for conditions, except that delete always writes
        // uid and modify adds no createTime.
        if (action.equals(ADD_LINKAGE)) {
            setCommonLinkageOutput(jObject, linkageOutput);
        } else if (action.equals(MODIFY_LINKAGE)) {
            jObject.put("linkageOutputId",
                    linkageOutput.getLinkageOutputId());
            setCommonLinkageOutput(jObject, linkageOutput);
        } else if (action.equals(DELETE_LINKAGE)) {
            jObject.put("linkageOutputId",
                    linkageOutput.getLinkageOutputId());
            jObject.put("uid", linkageOutput.getUid());
        }
        return jObject;
    }


    private static void setCommonLinkageOutput(JSONObject jsonObject, LinkageOutput linkageOutput) throws JSONException {
        // Unlike the condition fields, uid is written here without checking deviceId. The command
        // goes under "order", and actionName prefers a non-empty name.
        jsonObject.put("uid", linkageOutput.getUid());
        jsonObject.put("deviceId", linkageOutput.getDeviceId());
        jsonObject.put("order", linkageOutput.getCommand());
        jsonObject.put("value1", linkageOutput.getValue1());
        jsonObject.put("value2", linkageOutput.getValue2());
        jsonObject.put("value3", linkageOutput.getValue3());
        jsonObject.put("value4", linkageOutput.getValue4());
        jsonObject.put("delayTime", linkageOutput.getDelayTime());
        jsonObject.put("outputType", linkageOutput.getOutputType());
        jsonObject.put("freq", linkageOutput.getFreq());
        jsonObject.put("pluseNum", linkageOutput.getPluseNum());
        jsonObject.put("pluseData", linkageOutput.getPluseData());
        jsonObject.put("themeId", linkageOutput.getThemeId());
        if (!TextUtils.isEmpty(linkageOutput.getName())) {
            jsonObject.put("actionName", linkageOutput.getName());
        } else {
            jsonObject.put("actionName", linkageOutput.getActionName());
        }
        // This uses the same auth list layout as getSceneJsonObject, written only when the list is
        // non-empty.
        if (CollectionUtils.isNotEmpty(linkageOutput.getAuthList())) {
            JSONArray jsonArray = new JSONArray();
            for (NotificationAuth auth : linkageOutput.getAuthList()) {
                JSONObject authObject = new JSONObject();
                authObject.put("userId", auth.getUserId());
                authObject.put("isAuthorized", auth.getIsAuthorized());
                jsonArray.put(authObject);
            }
            jsonObject.put("authList", jsonArray);
        }
    }
}
