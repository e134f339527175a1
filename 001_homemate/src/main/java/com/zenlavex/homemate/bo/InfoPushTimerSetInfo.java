/*
 * Represents a timer-setting push. After the parent's processing it reads deviceId and status from
 * the JSON data, then routes the message to the main screen and the common message list with both
 * dialog flags off.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 定时推送信息.
 */
public class InfoPushTimerSetInfo extends InfoPushMsg implements Serializable {

    /**
     * 设备Id.
     */
    private String deviceId;

    /**
     * 状态.
     */
    private int status;

    public InfoPushTimerSetInfo() {
    }

    public InfoPushTimerSetInfo(String deviceId, int status) {
        this.deviceId = deviceId;
        this.status = status;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void processData() {
        // Nothing is assigned when the parent yields no JSON object; a missing status reads as 0,
        // and a missing deviceId reads as an empty string.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            String deviceId = jsonObject.optString("deviceId");
            int status = jsonObject.optInt("status");
            setDeviceId(deviceId);
            setStatus(status);
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        // Appends the parent's log() output after this class's own fields.
        return "InfoPushTimerSetInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", status=" + status +
                log() +
                '}';
    }
}
