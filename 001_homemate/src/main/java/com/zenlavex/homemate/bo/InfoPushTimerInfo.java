package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 定时执行或定时状态推送信息 (infoType 0 and 3).
 */
public class InfoPushTimerInfo extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = 4137710254498612360L;

    /**
     * 定时Id.
     */
    private String timingId;

    /**
     * 执行的动作.
     */
    private String order;

    /**
     * 状态, the timing's new isPause.
     */
    private int status;

    public InfoPushTimerInfo() {
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads timingId, order and status from the pushed JSON; missing keys give "" and 0.
     */
    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            setTimingId(jsonObject.optString("timingId"));
            setOrder(jsonObject.optString("order"));
            setStatus(jsonObject.optInt("status"));
            setDeviceId(jsonObject.optString("deviceId"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        return "InfoPushTimerInfo{" +
                "timingId='" + timingId + '\'' +
                ", order='" + order + '\'' +
                ", status=" + status +
                log() +
                '}';
    }
}
