/*
 * Holds one status event of a sensor device: its power, device, mute and voice-broadcast states
 * plus brightness and alarm level, all as ints keyed by the string constants at the top. Fields
 * are read and written only through plain getters and setters with no checks. The class declares
 * no equals, hashCode or toString of its own.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class SensorEvent extends BaseBo implements Serializable {

    /**
     * Key for sensorEventId; unlike the other constants its name is not written fully in upper
     * case.
     */
    public static final transient String SensorEvent_ID = "sensorEventId";
    public static final transient String POWER_STATUS = "powerStatus";
    public static final transient String DEVICE_STATUS = "deviceStatus";
    public static final transient String MUTE_STATUS = "muteStatus";
    public static final transient String VOICE_STATUS = "voiceStatus";
    public static final transient String BRIGHTNESS = "brightness";
    public static final transient String ALARM_LEVEL = "aramlevel";

    private static final long serialVersionUID = -7729886656990217013L;

    /**
     * Identifier of this event entry, left null until setSensorEventId is called.
     */
    private String sensorEventId;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 供电状态
     */
    private int powerStatus;
    /**
     * 设备状态
     */
    private int deviceStatus;
    /**
     * 静音状态
     */
    private int muteStatus;
    /**
     * 语音播报
     */
    private int voiceStatus;
    /**
     * brightness and alarmLevel are plain ints with no range check here, and both stay zero until
     * set.
     */
    private int brightness;
    private int alarmLevel;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getSensorEventId() {
        return sensorEventId;
    }

    public void setSensorEventId(String sensorEventId) {
        this.sensorEventId = sensorEventId;
    }
}
