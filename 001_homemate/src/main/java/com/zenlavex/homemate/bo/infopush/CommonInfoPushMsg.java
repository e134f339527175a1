/*
 * Turns a generic push payload into a message carrying a user id, a device id and a time in
 * seconds, on top of the parsing done by the base push message. processData lets the parent run
 * first, then reads the parsed JSON object; when that object is null, nothing here is set. It also
 * fixes where the notification and the message list lead, and turns off both in-app dialogs.
 * Subclasses call this processData first and then overwrite those routing settings.
 */
package com.zenlavex.homemate.bo.infopush;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用消息推送Bo
 */
public class CommonInfoPushMsg extends InfoPushMsg implements Serializable {

    /**
     * 用户标识
     */
    private String uid;

    /**
     * 设备deviceId
     */
    private String deviceId;

    /**
     * 时间：精确到秒
     */
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void processData() {
        // Runs first, so the routing and dialog settings below replace any the parent set.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            String uid = null;
            // A missing or JSON-null "uid" leaves uid null rather than the empty string optString
            // would return.
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.optString("uid");
            }
            // No null check here, so a missing key gives "" instead of null.
            String deviceId = jsonObject.optString("deviceId");
            // Defaults to the current time in seconds; for example, 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            int time = (int) (System.currentTimeMillis() / 1000);
            if (!jsonObject.isNull("time")) {
                // optInt returns 0 when the value cannot be read as a number.
                time = jsonObject.optInt("time");
            }
            setUid(uid);
            setDeviceId(deviceId);
            setTime(time);

            setNotificationActivityUrl(
                    "com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");

            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        return "CommonInfoPushMsg{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", time=" + time +
                log() +
                '}';
    }
}
