package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * Measurement the device pushes with CMD_RECEIVE_MEASURE_DATA.
 */
public class EntityMeasureData implements Serializable {

    private int cmd;
    private long serial;
    private String uid;
    private long timestamp;
    private int batteryValue;
    private int usageTime;
    private double coConcentration;
    private double hchoConcentration;
    private double temperature;
    private double humidity;
    private int alarmLevel;

    public long getSerial() {
        return serial;
    }

    public String getUid() {
        return uid;
    }

    public double getCoConcentration() {
        return coConcentration;
    }

    public double getTemperature() {
        return temperature;
    }

    @Override
    public String toString() {
        return "EntityMeasureData{serial=" + serial + ", uid='" + uid + "', timestamp=" + timestamp
                + ", batteryValue=" + batteryValue + ", usageTime=" + usageTime
                + ", coConcentration=" + coConcentration + ", hchoConcentration=" + hchoConcentration
                + ", temperature=" + temperature + ", humidity=" + humidity + ", alarmLevel=" + alarmLevel + '}';
    }
}
