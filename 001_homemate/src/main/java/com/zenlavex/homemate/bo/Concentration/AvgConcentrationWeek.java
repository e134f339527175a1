/*
 * Holds one device's air readings summed up for a single week, on top of the shared fields of
 * BaseAvgConcentration, adding a week record id and a week label. The constructor passes every
 * shared value to the parent, then stores its own two fields and copies week into the parent's
 * time, so getTime() returns the week string for any subclass.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 周空气数据
 */
public class AvgConcentrationWeek extends BaseAvgConcentration {
    private static final long serialVersionUID = 9134218779866224605L;
    /**
     * The key string reads sensorDataWeekId while the field is avgConcentrationWeekId, so lookups
     * must use the string as written.
     */
    public static final transient String AvgConcentrationWeek_ID = "sensorDataWeekId";
    public static final transient String WEEK = "week";
    private String avgConcentrationWeekId;
    private String week;

    public AvgConcentrationWeek(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO,
                                float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp,
                                int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationWeekId, String week, int delFlag,
                                long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp,
                avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp,
                maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationWeekId = avgConcentrationWeekId;
        this.week = week;
        setTime(week);
    }

    public String getAvgConcentrationWeekId() {
        return avgConcentrationWeekId;
    }

    public String getWeek() {
        return week;
    }

    /**
     * Changes week only; time keeps the value copied in the constructor unless setTime is also
     * called.
     */
    public void setWeek(String week) {
        this.week = week;
    }
}
