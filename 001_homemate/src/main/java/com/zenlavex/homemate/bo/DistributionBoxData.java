package com.zenlavex.homemate.bo;

/**
 * 配电箱数据 (table distributionBoxData).
 */
public class DistributionBoxData extends BaseBo {
    private static final long serialVersionUID = 4404074777489284914L;

    private String deviceId;
    private String extAddr;
    private int power;
    private int powerFactor;
    private int mainsCurrent;
    private int mainsAlarmMask;
    private int AlarmMask_16bit;
    private int mainsVoltage;
    private int currentOverload;
    private int voltageOverload;

    public DistributionBoxData() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public int getMainsCurrent() {
        return mainsCurrent;
    }

    public void setMainsCurrent(int mainsCurrent) {
        this.mainsCurrent = mainsCurrent;
    }

    public int getMainsAlarmMask() {
        return mainsAlarmMask;
    }

    public void setMainsAlarmMask(int mainsAlarmMask) {
        this.mainsAlarmMask = mainsAlarmMask;
    }

    public int getAlarmMask_16bit() {
        return AlarmMask_16bit;
    }

    public void setAlarmMask_16bit(int AlarmMask_16bit) {
        this.AlarmMask_16bit = AlarmMask_16bit;
    }

    public int getMainsVoltage() {
        return mainsVoltage;
    }

    public void setMainsVoltage(int mainsVoltage) {
        this.mainsVoltage = mainsVoltage;
    }

    public int getCurrentOverload() {
        return currentOverload;
    }

    public void setCurrentOverload(int currentOverload) {
        this.currentOverload = currentOverload;
    }

    public int getVoltageOverload() {
        return voltageOverload;
    }

    public void setVoltageOverload(int voltageOverload) {
        this.voltageOverload = voltageOverload;
    }

    @Override
    public String toString() {
        return "DistributionBoxData{" +
            "deviceId='" + deviceId + '\'' +
            ", extAddr='" + extAddr + '\'' +
            ", power=" + power +
            ", powerFactor=" + powerFactor +
            ", mainsCurrent=" + mainsCurrent +
            ", mainsAlarmMask=" + mainsAlarmMask +
            ", AlarmMask_16bit=" + AlarmMask_16bit +
            ", mainsVoltage=" + mainsVoltage +
            ", currentOverload=" + currentOverload +
            ", voltageOverload=" + voltageOverload +
            "} " + super.toString();
    }
}
