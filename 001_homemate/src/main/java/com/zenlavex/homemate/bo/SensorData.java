/*
 * Carries the readings reported by one sensor device: a timestamp, battery value, coConcentration,
 * hchoConcentration, temperature, humidity and an alarm status, each stored as an int. The owner's
 * uid is not a field here. It is kept by BaseBo through setUid, so the full constructor and
 * toString both go through the inherited accessor. The string constants name the keys for these
 * values, with TEMP and HUM standing for temperature and humidity.
 */
package com.zenlavex.homemate.bo;

public class SensorData extends BaseBo {

    public static final transient String SENSOR_DATA_LAST_ID = "sensorDataLastId";
    public static final transient String UID = "uid";
    public static final transient String DEVICEID = "deviceId";
    public static final transient String TIMESTAMP = "timestamp";
    public static final transient String BATTERY_VALUE = "batteryValue";
    public static final transient String CO_CONCENTRATION = "coConcentration";
    public static final transient String HCHO_CONCENTRATION = "hchoConcentration";
    public static final transient String TEMP = "temperature";
    public static final transient String HUM = "humidity";
    public static final transient String ALARM_STATUS = "alarmStatus";

    private static final long serialVersionUID = 2427472151944164940L;

    private String sensorDataLastId;
    private String deviceId;
    /**
     * Kept as a plain int, like every reading here; this class does no unit or range conversion on
     * any value.
     */
    private int timestamp;
    private int batteryValue;
    private int coConcentration;
    private int hchoConcentration;
    private int temperature;
    private int humidity;
    private int alarmStatus;

    /**
     * Leaves both strings null and every int reading at zero until the setters fill them.
     */
    public SensorData(){};
    /**
     * Copies each reading straight into its field. uid is passed on through setUid, so BaseBo ends
     * up holding it.
     */
    public SensorData(String sensorDataLastId, String uid, String deviceId, int timestamp,
                      int batteryValue, int coConcentration, int hchoConcentration, int temperature,
                      int humidity, int alarmStatus, int position, long createTime, long updateTime) {

        this.sensorDataLastId = sensorDataLastId;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.batteryValue = batteryValue;
        this.coConcentration = coConcentration;
        this.hchoConcentration = hchoConcentration;
        this.temperature = temperature;
        this.humidity = humidity;
        this.alarmStatus = alarmStatus;
        setUid(uid);
    }

    /**
     * Overridden only to delegate to BaseBo, where the uid value actually lives; setUid below does
     * the same.
     */
    @Override
    public String getUid() {
        return super.getUid();
    }

    @Override
    public void setUid(String uid) {
        super.setUid(uid);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public int getCoConcentration() {
        return coConcentration;
    }

    public void setCoConcentration(int coConcentration) {
        this.coConcentration = coConcentration;
    }

    public int getHchoConcentration() {
        return hchoConcentration;
    }

    public void setHchoConcentration(int hchoConcentration) {
        this.hchoConcentration = hchoConcentration;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getSensorDataLastId() {
        return sensorDataLastId;
    }

    public void setSensorDataLastId(String sensorDataLastId) {
        this.sensorDataLastId = sensorDataLastId;
    }

    @Override
    public String toString() {
        // uid is read from BaseBo, and sensorDataLastId is not included in this text.
        return "SensorData{" +
                "uid='" + super.getUid() + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", timestamp=" + timestamp +
                ", batteryValue=" + batteryValue +
                ", coConcentration=" + coConcentration +
                ", hchoConcentration=" + hchoConcentration +
                ", temperature=" + temperature +
                ", humidity=" + humidity +
                ", alarmStatus=" + alarmStatus +
                '}';
    }
}
