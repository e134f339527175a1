/*
 * Holds per-device countdown settings: a device id and four int countdown times for lighting,
 * sterilizing, heated drying and wind drying. They are set together through the five-argument
 * constructor or one at a time through setters. clone returns a copy, or null if cloning fails.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.Serializable;

public class ClotheShorseCountdown extends BaseBo implements Serializable,Cloneable{

    /**
     * These four constants spell the countdown field names exactly, so code that uses them as keys
     * has to change together with any field rename.
     */
    public static final transient String LIGHTING_TIME = "lightingTime";
    public static final transient String STERILIZING_TIME ="sterilizingTime";
    public static final transient String HEAT_DRYING_TIME = "heatDryingTime";
    public static final transient String WIND_DRYING_TIME = "windDryingTime";
    private static final long serialVersionUID = 8386368376085621131L;

    /**
     * Leaves deviceId null and all four times at 0.
     */
    public ClotheShorseCountdown() {
    }

    public ClotheShorseCountdown(String deviceId, int lightingTime, int sterilizingTime, int heatDryingTime, int windDryingTime) {
        this.deviceId = deviceId;
        this.lightingTime = lightingTime;
        this.sterilizingTime = sterilizingTime;
        this.heatDryingTime = heatDryingTime;
        this.windDryingTime = windDryingTime;
    }


    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 照明设置倒计时时间
     */
    private int lightingTime;

    /**
     * 杀菌设置倒计时时间
     */
    private int sterilizingTime;

    /**
     * 热风干燥设置倒计时时间
     */
    private int heatDryingTime;

    /**
     * 风干设置倒计时时间
     */
    private int windDryingTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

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
        return "ClotheShorseCountdown{" +
                ", deviceId='" + deviceId + '\'' +
                ", lightingTime=" + lightingTime +
                ", sterilizingTime=" + sterilizingTime +
                ", heatDryingTime=" + heatDryingTime +
                ", windDryingTime=" + windDryingTime +
                '}';
    }


    @Override
    public ClotheShorseCountdown clone(){
        // Starts as null so that, when super.clone() throws CloneNotSupportedException, the catch
        // block prints and logs the error and the method returns null instead of throwing; callers
        // must check the result for null.
        ClotheShorseCountdown clotheShorseCountdown = null;
        try {
            // When the copy comes from Object.clone it is made field by field. The fields declared
            // here are a String and ints, so the copy and the original share nothing mutable from
            // this class.
            clotheShorseCountdown = (ClotheShorseCountdown) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return clotheShorseCountdown;
    }

}
