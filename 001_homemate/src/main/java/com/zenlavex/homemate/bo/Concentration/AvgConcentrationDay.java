/*
 * Holds one device's air readings summed up for a single day, on top of the shared fields of
 * BaseAvgConcentration, adding a day record id and a day label. The constructor passes every
 * shared value to the parent, then stores its own two fields and copies day into the parent's
 * time, so getTime() gives the day without callers knowing the subclass.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 天空气数据
 */
public class AvgConcentrationDay extends BaseAvgConcentration {
    private static final long serialVersionUID = 7712807734245267874L;
    /**
     * The key string reads sensorDataDayId while the field is avgConcentrationDayId, so lookups
     * must use the string as written.
     */
    public static final transient String AvgConcentrationDay_ID = "sensorDataDayId";
    public static final transient String DAY = "day";
    private String avgConcentrationDayId;
    private String day;

    public AvgConcentrationDay(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO,
                               float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp,
                               int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationDayId, String day, int delFlag,
                               long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp,
                avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp,
                maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationDayId = avgConcentrationDayId;
        this.day = day;
        setTime(day);
    }

    public String getAvgConcentrationDayId() {
        return avgConcentrationDayId;
    }

    public String getDay() {
        return day;
    }

    /**
     * Changes day only; time keeps the value copied in the constructor unless setTime is also
     * called.
     */
    public void setDay(String day) {
        this.day = day;
    }
}
