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

    public int getPower() {
        return power;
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
