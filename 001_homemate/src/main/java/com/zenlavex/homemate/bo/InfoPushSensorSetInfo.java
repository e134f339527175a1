package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 传感器消息推送开关信息 (infoType 8).
 */
public class InfoPushSensorSetInfo extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = -2873367408155019482L;

    /**
     * 设备Id, empty for the global switch.
     */
    private String deviceId;

    /**
     * 状态, 1: push on.
     */
    private int status;

    private String startTime;

    private String endTime;

    private int week;

    public InfoPushSensorSetInfo() {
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Reads deviceId, status, startTime, endTime and week from the pushed JSON; missing keys give
     * "" and 0.
     */
    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            setDeviceId(jsonObject.optString("deviceId"));
            setStatus(jsonObject.optInt("status"));
            setStartTime(jsonObject.optString("startTime"));
            setEndTime(jsonObject.optString("endTime"));
            setWeek(jsonObject.optInt("week"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        return "InfoPushSensorSetInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", status=" + status +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", week=" + week +
                log() +
                '}';
    }
}
