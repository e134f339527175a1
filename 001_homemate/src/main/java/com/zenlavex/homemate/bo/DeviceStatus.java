/*
 * Adds a status id and an online flag to the action values inherited from Action, and reads two
 * yes-or-no states from those values.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @ClassName DeviceStatus
 * @Description 设备状态.
 * <p>设备状态和设备的一组操作值只有一映射关系的。</p>
 */
public class DeviceStatus extends Action implements Serializable {

    private static final long serialVersionUID = 4202213096143412198L;

    public static final transient String STATUS_ID = "statusId";
    public static final transient String ONLINE = "online";
    public static final transient String ALARM_TYPE="alarmType";
    /**
     * 状态的ID
     */
    private String statusId;

    /**
     * 设备的在线状态.
     * <p>1在线 0离线</p>
     */
    private int online;

    /**
     * True only when the inherited value1 is 0; any other value, such as 1, counts as not open.
     */
    public boolean isOpen() {
        return getValue1() == 0;
    }

    /**
     * True only for 1; 0 and every other number, such as -1, count as offline.
     */
    public boolean isOnline() {
        return online == 1;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "statusId='" + statusId + '\'' +
                ", online=" + online +
                "} " + super.toString();
    }
}
