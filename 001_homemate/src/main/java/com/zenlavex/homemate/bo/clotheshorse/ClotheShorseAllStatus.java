/*
 * Extends the clothes-horse status snapshot with four int remaining work times, one each for
 * lighting, sterilizing, heated drying and wind drying. The inherited state and update-time fields
 * are protected, so this class reads them directly in its toString, while the four times are its
 * own private fields with plain getters and setters.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import java.io.Serializable;

/**
 * All four times are ints, so a fresh object reports 0 for each until a setter runs, and a stored
 * 0 cannot be told apart from a value that was never set.
 */
public class ClotheShorseAllStatus extends ClotheShorseStatus implements Serializable{
    /**
     * 照明剩余工作时间
     */
    private int lightingTime;
    /**
     * 杀菌剩余工作时间
     */
    private int sterilizingTime;
    /**
     * 热风干燥剩余工作时间
     */
    private int heatDryingTime;
    /**
     * 风干剩余工作时间
     */
    private int windDryingTime;

    public int getLightingTime() {
        return lightingTime;
    }

    public void setLightingTime(int lightingTime) {
        this.lightingTime = lightingTime;
    }

    public int getSterilizingTime() {
        return sterilizingTime;
    }

    public void setSterilizingTime(int sterilizingTime) {
        this.sterilizingTime = sterilizingTime;
    }

    public int getHeatDryingTime() {
        return heatDryingTime;
    }

    public void setHeatDryingTime(int heatDryingTime) {
        this.heatDryingTime = heatDryingTime;
    }

    public int getWindDryingTime() {
        return windDryingTime;
    }

    public void setWindDryingTime(int windDryingTime) {
        this.windDryingTime = windDryingTime;
    }

    @Override
    public String toString() {
        // Rather than calling super.toString(), this repeats every inherited field by hand and
        // then appends the four times. A field added to ClotheShorseStatus therefore appears here
        // only if it is added to this list as well. The label at the front is the same text the
        // parent prints.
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
                ", lightingTime=" + lightingTime +
                ", sterilizingTime=" + sterilizingTime +
                ", heatDryingTime=" + heatDryingTime +
                ", windDryingTime=" + windDryingTime +
                '}';
    }

}
