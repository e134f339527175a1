/*
 * Records the last known state of a motorized clothes horse under a device id. The motor state,
 * motor position, light, sterilizing, heated drying, wind drying, main switch and exception info
 * each come with a String holding when that value was last updated. Fields are protected so
 * ClotheShorseAllStatus, which adds remaining work times, reads them directly. String keys
 * matching the field names are published as constants, and only getters, setters and toString act
 * on the data; nothing here checks or converts it.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import com.zenlavex.homemate.bo.BaseBo;

import java.io.Serializable;

/**
 * Each state is stored as a String and so is its time, so neither the allowed state values nor the
 * time format is enforced here. Whatever a setter receives is kept as given, null included.
 */
public class ClotheShorseStatus extends BaseBo implements Serializable {
    /**
     * Each key constant equals the name of the field it pairs with; for example MOTOR_POSITION is
     * "motorPosition" for the int field motorPosition. Renaming a field therefore means changing
     * its constant too, or lookups by key stop matching.
     */
    public static final transient String MOTOR_STATE ="motorState";
    public static final transient String MOTOR_STATE_TIME ="motorStateTime";
    public static final transient String MOTOR_POSITION ="motorPosition";
    public static final transient String MOTOR_POSITION_TIME ="motorPositionTime";
    public static final transient String LIGHTING_STATE ="lightingState";
    public static final transient String LIGHTING_STATE_TIME = "lightingStateTime";
    public static final transient String STERILIZING_STATE = "sterilizingState";
    public static final transient String STERILIZING_STATE_TIME = "sterilizingStateTime";
    public static final transient String HEATDRYING_STATE = "heatDryingState";
    public static final transient String HEATDRYING_STATE_TIME ="heatDryingStateTime";
    public static final transient String WINDDRYING_STATE_TIME = "windDryingStateTime";
    public static final transient String WINDDRYING_STATE = "windDryingState";
    public static final transient String MAINSWITCH_STATE = "mainSwitchState";
    public static final transient String MAINSWITCH_STATE_TIME = "mainSwitchStateTime";
    public static final transient String EXCEPTION_INFO = "exceptionInfo";
    public static final transient String EXCEPTION_INFO_TIME = "exceptionInfoTime";

    /**
     * ONLINE has no matching field in this class, unlike every other key constant here.
     */
    public static final transient String ONLINE = "online";

    /**
     * Pins the stream version ID for Java serialization. Without it the ID would be computed from
     * the class shape and would change with edits such as adding a method.
     */
    private static final long serialVersionUID = 8342127358818891172L;


    /**
     * Leaves every String field null and motorPosition at 0; callers fill the fields through
     * setters.
     */
    public ClotheShorseStatus() {
    }

    /**
     * 设备id
     */
    protected String deviceId;
    /**
     * 电机状态
     */
    protected String motorState;
    /**
     * 电机状态更新时间
     */
    protected String motorStateTime;
    /**
     * 电机位置
     */
    protected int motorPosition;
    /**
     * 电机位置更新时间
     */
    protected String motorPositionTime;
    /**
     * 照明灯状态
     */
    protected String lightingState;
    /**
     * 照明灯更新时间
     */
    protected String lightingStateTime;
    /**
     * 杀菌功能状态
     */
    protected String sterilizingState;
    /**
     * 杀菌功能更新时间
     */
    protected String sterilizingStateTime;
    /**
     * 热风干燥功能状态
     */
    protected String heatDryingState;
    /**
     * 热风干燥功能更新时间
     */
    protected String heatDryingStateTime;
    /**
     * 风干功能状态
     */
    protected String windDryingState;
    /**
     * 风干功能更新时间
     */
    protected String windDryingStateTime;

    /**
     * 主开关状态
     */
    protected String mainSwitchState;
    /**
     * 主开关更新时间
     */
    protected String mainSwitchStateTime;
    /**
     * 异常状态
     */
    protected String exceptionInfo;
    /**
     * 异常状态更新时间
     */
    protected String exceptionInfoTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMotorState() {
        return motorState;
    }

    /**
     * Each setter overwrites only its own value; the matching update-time field is separate, so a
     * caller that changes a state must also set its time if the two are to stay consistent.
     */
    public void setMotorState(String motorState) {
        this.motorState = motorState;
    }

    public String getMotorStateTime() {
        return motorStateTime;
    }

    public void setMotorStateTime(String motorStateTime) {
        this.motorStateTime = motorStateTime;
    }

    /**
     * motorPosition is an int, so it reads 0 before anything is set, which cannot be told apart
     * from a real position of 0.
     */
    public int getMotorPosition() {
        return motorPosition;
    }

    /**
     * No range is checked; any int, negative included, is stored.
     */
    public void setMotorPosition(int motorPosition) {
        this.motorPosition = motorPosition;
    }

    public String getMotorPositionTime() {
        return motorPositionTime;
    }

    public void setMotorPositionTime(String motorPositionTime) {
        this.motorPositionTime = motorPositionTime;
    }

    public String getLightingState() {
        return lightingState;
    }

    public void setLightingState(String lightingState) {
        this.lightingState = lightingState;
    }

    public String getLightingStateTime() {
        return lightingStateTime;
    }

    public void setLightingStateTime(String lightingStateTime) {
        this.lightingStateTime = lightingStateTime;
    }

    public String getSterilizingState() {
        return sterilizingState;
    }

    public void setSterilizingState(String sterilizingState) {
        this.sterilizingState = sterilizingState;
    }

    public String getSterilizingStateTime() {
        return sterilizingStateTime;
    }

    public void setSterilizingStateTime(String sterilizingStateTime) {
        this.sterilizingStateTime = sterilizingStateTime;
    }

    public String getHeatDryingState() {
        return heatDryingState;
    }

    public void setHeatDryingState(String heatDryingState) {
        this.heatDryingState = heatDryingState;
    }

    public String getHeatDryingStateTime() {
        return heatDryingStateTime;
    }

    public void setHeatDryingStateTime(String heatDryingStateTime) {
        this.heatDryingStateTime = heatDryingStateTime;
    }

    public String getWindDryingState() {
        return windDryingState;
    }

    public void setWindDryingState(String windDryingState) {
        this.windDryingState = windDryingState;
    }

    public String getWindDryingStateTime() {
        return windDryingStateTime;
    }

    public void setWindDryingStateTime(String windDryingStateTime) {
        this.windDryingStateTime = windDryingStateTime;
    }

    public String getMainSwitchState() {
        return mainSwitchState;
    }

    public void setMainSwitchState(String mainSwitchState) {
        this.mainSwitchState = mainSwitchState;
    }

    public String getMainSwitchStateTime() {
        return mainSwitchStateTime;
    }

    public void setMainSwitchStateTime(String mainSwitchStateTime) {
        this.mainSwitchStateTime = mainSwitchStateTime;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public String getExceptionInfoTime() {
        return exceptionInfoTime;
    }

    public void setExceptionInfoTime(String exceptionInfoTime) {
        this.exceptionInfoTime = exceptionInfoTime;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order, printing motorPosition without quotes
        // and the rest quoted. ClotheShorseAllStatus keeps its own copy of this list instead of
        // calling this method, so a new field has to be added in both places.
        return "ClotheShorseStatus{" +
                ", deviceId='" + deviceId + '\'' +
                ", motorState='" + motorState + '\'' +
                ", motorStateTime='" + motorStateTime + '\'' +
                ", motorPosition=" + motorPosition +
                ", motorPositionTime='" + motorPositionTime + '\'' +
                ", lightingState='" + lightingState + '\'' +
                ", lightingStateTime='" + lightingStateTime + '\'' +
                ", sterilizingState='" + sterilizingState + '\'' +
                ", sterilizingStateTime='" + sterilizingStateTime + '\'' +
                ", heatDryingState='" + heatDryingState + '\'' +
                ", heatDryingStateTime='" + heatDryingStateTime + '\'' +
                ", windDryingState='" + windDryingState + '\'' +
                ", windDryingStateTime='" + windDryingStateTime + '\'' +
                ", mainSwitchState='" + mainSwitchState + '\'' +
                ", mainSwitchStateTime='" + mainSwitchStateTime + '\'' +
                ", exceptionInfo='" + exceptionInfo + '\'' +
                ", exceptionInfoTime='" + exceptionInfoTime + '\'' +
                '}';
    }

}
