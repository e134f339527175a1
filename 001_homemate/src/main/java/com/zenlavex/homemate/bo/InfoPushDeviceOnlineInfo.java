/*
 * Carries a device online/offline push. After the parent's processing it reads deviceId and online
 * from the JSON data, then routes the message to the main screen and the common message list
 * without any dialog.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 设备上下线信息.
 */
public class InfoPushDeviceOnlineInfo extends InfoPushMsg implements Serializable {
    /**
     * Pinned so serialized messages stay compatible across builds.
     */
    private static final long serialVersionUID = 2330248796302318435L;
    /**
     * 设备Id.
     */
    private String deviceId;

    /**
     * 在线状态.
     */
    private int online;

    public InfoPushDeviceOnlineInfo() {
    }

    /**
     * Builds an already populated message without going through the JSON path.
     */
    public InfoPushDeviceOnlineInfo(String deviceId, int online) {
        this.deviceId = deviceId;
        this.online = online;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public void processData() {
        // Fields are overwritten only when the parent produced a JSON object; a missing online key
        // reads as 0, and a missing deviceId reads as an empty string.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            String deviceId = jsonObject.optString("deviceId");
            int online = jsonObject.optInt("online");
            setDeviceId(deviceId);
            setOnline(online);
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        return "InfoPushDeviceOnlineInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", online=" + online + '\'' +
                log() +
                '}';
    }
}
