package com.zenlavex.homemate.model.power;

import java.io.Serializable;

/**
 * 设备电量信息（cmd 128 回复）：功率、功率因数、电流、电压，均为服务器给出的原始字符串
 */
public class DevicePower implements Serializable {

    private String uid;
    private String deviceId;
    private String power;
    private String powerFactor;
    private String current;
    private String voltage;

    public DevicePower() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
