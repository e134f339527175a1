/*
 * Holds one device's air readings summed up for a single month, on top of the shared fields of
 * BaseAvgConcentration, adding a month record id and a month label. The constructor passes every
 * shared value to the parent, then stores its own two fields and copies month into the parent's
 * time, so getTime() returns the month string for any subclass.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 月空气数据
 */
public class AvgConcentrationMonth extends BaseAvgConcentration {
    private static final long serialVersionUID = -8709669483787284099L;
    /**
     * The key string reads sensorDataMonthId while the field is avgConcentrationMonthId, so
     * lookups must use the string as written.
     */
    public static final transient String AvgConcentrationMonth_ID = "sensorDataMonthId";
    public static final transient String MONTH = "month";
    private String avgConcentrationMonthId;
    private String month;

    public AvgConcentrationMonth(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO,
                                 float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp,
                                 int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationMonthId, String month, int delFlag,
                                 long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp,
                avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp,
                maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);

        this.avgConcentrationMonthId = avgConcentrationMonthId;
        this.month = month;
        setTime(month);
    }

    public String getAvgConcentrationMonthId() {
        return avgConcentrationMonthId;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Changes month only; time keeps the value copied in the constructor unless setTime is also
     * called.
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
