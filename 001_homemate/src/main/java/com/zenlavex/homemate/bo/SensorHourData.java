package com.zenlavex.homemate.bo;

/**
 * 传感器每小时的平均、最大、最小值 (table sensorAverageData).
 */
public class SensorHourData extends BaseBo {
    private static final long serialVersionUID = 2990219610396832188L;

    private String familyId;
    private String deviceId;
    private String dataType;
    /**
     * null when the hour has no data
     */
    private Float average;
    private Float max;
    private Float min;
    private String time;

    public SensorHourData() {
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Float getAverage() {
        return average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SensorHourData{" +
            "familyId='" + familyId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", dataType='" + dataType + '\'' +
            ", average=" + average +
            ", max=" + max +
            ", min=" + min +
            ", time='" + time + '\'' +
            "} " + super.toString();
    }
}
