/*
 * Holds a countdown push message and fills itself from the push's JSON data. After the parent's
 * processData has run, the countdown id, status, start time and device id are copied out of
 * getJsonObjectData(). The message is then routed to the main screen and the common message list,
 * with no in-app dialog. The time and isPause fields are never read from the JSON; they carry only
 * what the constructor or setters gave them.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 倒计时推送信息.
 */
public class InfoPushCountdownInfo extends InfoPushMsg implements Serializable {

    /**
     * Pinned so serialized instances stay readable across builds that change the class.
     */
    private static final long serialVersionUID = -1648806484096083480L;

    /**
     * 设备Id.
     */
    private String deviceId;

    /**
     * 倒计时Id.
     */
    private String countdownId;

    private int startTime;

    private int time;

    private int isPause;

    private int status;

    /**
     * Leaves every int at 0 and every string at null until processData or the setters fill them.
     */
    public InfoPushCountdownInfo() {
    }

    public InfoPushCountdownInfo(String deviceId, String countdownId, int startTime,
                                 int time, int isPause, int status) {
        this.deviceId = deviceId;
        this.countdownId = countdownId;
        this.startTime = startTime;
        this.time = time;
        this.isPause = isPause;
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

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void processData() {
        // Parent processing runs first and the JSON is read afterward; when getJsonObjectData()
        // returns null, every field and route is left untouched.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // optString yields an empty string and optInt yields 0 for a missing key, so an absent
            // countdownId becomes an empty string rather than null, and an absent status becomes
            // 0.
            String countdownId = jsonObject.optString("countdownId");
            int status = jsonObject.optInt("status");
            int startTime = jsonObject.optInt("startTime");
            String deviceId = jsonObject.optString("deviceId");
            setCountdownId(countdownId);
            setStatus(status);
            setStartTime(startTime);
            setDeviceId(deviceId);
            // Routing targets are fully qualified activity class names; both dialog flags are off,
            // so this push never opens a dialog.
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        // Appends whatever the parent's log() returns after the countdown fields.
        return "InfoPushCountdownInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", countdownId='" + countdownId + '\'' +
                ", startTime=" + startTime +
                ", time=" + time +
                ", isPause=" + isPause +
                ", status=" + status +
                log() +
                '}';
    }
}
