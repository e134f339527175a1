package com.zenlavex.homemate.bo;

/**
 * One parameter of a device (table deviceSetting): paramId, its type and its value as text.
 */
public class DeviceSetting extends BaseBo {
    private static final long serialVersionUID = 3530022826261713001L;

    /**
     * Value types of paramValue; paramType holds the ordinal.
     */
    public enum ParmType {
        BOOL, INT, TEXT
    }

    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 参数id, e.g. "level_delay_enable"
     */
    private String paramId;
    /**
     * 参数类型, ParmType ordinal
     */
    private int paramType;
    /**
     * 参数值, as text
     */
    private String paramValue;

    public DeviceSetting() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * A BOOL parameter is on when its value is "true" or "1".
     */
    public boolean isEnable() {
        return "true".equalsIgnoreCase(paramValue) || "1".equals(paramValue);
    }

    @Override
    public String toString() {
        return "DeviceSetting{" +
            "deviceId='" + deviceId + '\'' +
            ", paramId='" + paramId + '\'' +
            ", paramType=" + paramType +
            ", paramValue='" + paramValue + '\'' +
            "} " + super.toString();
    }
}
