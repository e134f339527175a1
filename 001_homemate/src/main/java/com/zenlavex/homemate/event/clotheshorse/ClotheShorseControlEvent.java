/*
 * Reports the state that comes back after a control command, and can optionally name the target
 * device. The short constructor sets the uid inherited from BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 晾衣架控制后返回状态信息
 */

public class ClotheShorseControlEvent extends BaseEvent{
    private String deviceId;//晾衣架guid

    public ClotheShorseControlEvent(String uid, int cmd, long msgId, int result) {
        super(cmd, msgId, result);
        this.uid = uid;
    }

    public ClotheShorseControlEvent(String uid, int cmd, long msgId, int result, String deviceId) {
       // Chains to the shorter constructor so that uid and the BaseEvent fields are set before
       // deviceId is added.
       this(uid, cmd, msgId, result);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public String toString() {
        return "ClotheShorseControlEvent{" +
                ", deviceId=" + deviceId +
                '}';
    }
}
