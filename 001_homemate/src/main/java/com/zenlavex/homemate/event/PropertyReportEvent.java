/*
 * Holds one device property or status report. It carries the device identifiers, a status type,
 * four integer values and an alarm type, plus optional Device, PayloadData and DeviceStatus
 * objects. The constructor sets every field, and only payloadData has a setter. toString chooses
 * between two formats depending on whether device and deviceStatus are present.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

public class PropertyReportEvent extends BaseEvent {
    private String uid;
    private String deviceId;
    private int statusType;
    private int deviceType;
    private int appDeviceId;
    /**
     * value1 to value4 are stored exactly as given; this class gives them no meaning.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int alarmType;
    private Device device;
    private PayloadData payloadData;
    private DeviceStatus deviceStatus;

    /**
     * The parameter order differs from the field order: payloadData comes before device and
     * deviceStatus.
     */
    public PropertyReportEvent(int cmd, long serial, int result, String uid, String deviceId, int statusType,
                               int deviceType, int appDeviceId, int value1, int value2, int value3, int value4,
                               int alarmType, PayloadData payloadData, Device device, DeviceStatus deviceStatus) {
        super(cmd, serial, result);
        this.uid = uid;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.deviceType = deviceType;
        this.appDeviceId = appDeviceId;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.alarmType = alarmType;
        this.payloadData = payloadData;
        this.device = device;
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns this class's own uid field, set by the constructor, in place of the base-class
     * accessor.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getAppDeviceId() {
        return appDeviceId;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    /**
     * This is the only setter, so payloadData can be attached or replaced after construction while
     * every other field stays fixed.
     */
    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public String toString() {
        // When both device and deviceStatus are set, only those two are printed and the raw ids
        // and values are left out. If either is null, the flat fields are printed instead. For
        // example, a set device with a null deviceStatus falls through to the second format.
        if (device != null && deviceStatus != null) {
            return "PropertyReportEvent{" +
                    ", device=" + device +
                    "\n deviceStatus=" + deviceStatus +
                    "} ";
        }
        return "PropertyReportEvent{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", deviceType=" + deviceType +
                ", appDeviceId=" + appDeviceId +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                "} ";
    }
}
