package com.zenlavex.homemate.bo.device;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * One reported property of a device and its value (table devicePropertyStatus).
 */
public class DevicePropertyStatus extends BaseBo {
    private static final long serialVersionUID = 2367847917995663607L;

    private String devicePropertyStatusId;
    private String deviceId;
    private String property;
    private String value;

    public DevicePropertyStatus() {
    }

    public String getDevicePropertyStatusId() {
        return devicePropertyStatusId;
    }

    public void setDevicePropertyStatusId(String devicePropertyStatusId) {
        this.devicePropertyStatusId = devicePropertyStatusId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DevicePropertyStatus{" +
            "devicePropertyStatusId='" + devicePropertyStatusId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", property='" + property + '\'' +
            ", value='" + value + '\'' +
            "} " + super.toString();
    }
}
