/*
 * A serializable record of one device that failed when being set as a group member, holding its
 * deviceId, an itemId and an errorCode, which toString prints together.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设置群组成员失败设备.
 */
public class SetGroupMemberFail implements Serializable{

    private String deviceId;
    /**
     * Both int fields stay 0 until their setter is called, because Java gives int fields a default
     * of 0.
     */
    private int itemId;
    private int errorCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "SetGroupMemberFail{" +
                "deviceId='" + deviceId + '\'' +
                ", itemId=" + itemId +
                ", errorCode=" + errorCode +
                '}';
    }
}
