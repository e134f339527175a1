/*
 * Base record for one device's air readings summed up over some period: float averages of CO,
 * formaldehyde (HCHO), temperature and humidity, plus an int minimum and maximum of each. The day,
 * week and month subclasses call the full constructor, which sets uid and owner fields, all
 * readings, then the delete flag and timestamps through BaseBo setters. The string constants name
 * the matching fields for lookups. Transient fields (a null marker, a time label and
 * avgDistributionBox) are skipped by Java serialization and hold only in-memory state.
 */
package com.zenlavex.homemate.bo.Concentration;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * 基础空气数据
 */

public class BaseAvgConcentration extends BaseBo {
    /**
     * These three are public and also have getters and setters, so code may write them directly.
     */
    public String userId;
    public String familyId;
    public String deviceId;

    private static final long serialVersionUID = -3908295681380036673L;
    /**
     * Static fields are never part of serialized state, so these hold field-name strings as plain
     * constants.
     */
    public final transient static String AVG_CO = "avgCO";
    public final static transient String AVG_HCHO = "avgHCHO";
    public final static transient String AVG_TEMP = "avgTemp";
    public final static transient String AVG_HUMIDITY = "avgHumidity";

    /**
     * Averages are float while the minimums and maximums below are int, so the extremes carry no
     * fractional part.
     */
    private float avgCO;
    private float avgHCHO;
    private float avgTemp;
    private float avgHumidity;
    /**
     * Never set by either constructor, so it stays 0 until setAvgDistributionBox is called;
     * transient, so it reads 0 again after deserialization.
     */
    private transient float avgDistributionBox;

    public final static transient String MIN_CO = "minCO";
    public final static transient String MAX_CO = "maxCO";
    public final static transient String MIN_HCHO = "minHCHO";
    public final static transient String MAX_HCHO = "maxHCHO";
    public final static transient String MIN_TEMP = "minTemp";
    public final static transient String MAX_TEMP = "maxTemp";
    public final static transient String MIN_HUMIDITY = "minHumidity";
    public final static transient String MAX_HUMIDITY = "maxHumidity";

    private int minCO;
    private int maxCO;
    private int minHCHO;
    private int maxHCHO;
    private int minTemp;
    private int maxTemp;
    private int minHumidity;
    private int maxHumidity;
    /**
     * Read by isNull and written by setNull; starts false, and as a transient field it is false
     * again after deserialization.
     */
    private transient boolean nullFlag = false;
    /**
     * Period label, filled by each subclass constructor from its day, week or month string; null
     * after deserialization or after the no-argument constructor.
     */
    private transient String time;

    /**
     * Leaves every field declared here at its default: null strings, 0 numbers and false flag.
     */
    public BaseAvgConcentration() {
    }

    public BaseAvgConcentration(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO,
                                float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp,
                                int maxTemp, int minHumidity, int maxHumidity, int delFlag, long updateTime, long createTime) {
        super();
        // uid, delFlag, updateTime and createTime belong to BaseBo, so they are set through its
        // setters rather than assigned here.
        setUid(uid);
        this.userId = userId;
        this.familyId = familyId;
        this.deviceId = deviceId;
        this.avgCO = avgCO;
        this.avgHCHO = avgHCHO;
        this.avgTemp = avgTemp;
        this.avgHumidity = avgHumidity;
        this.minCO = minCO;
        this.maxCO = maxCO;
        this.minHCHO = minHCHO;
        this.maxHCHO = maxHCHO;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.minHumidity = minHumidity;
        this.maxHumidity = maxHumidity;
        setDelFlag(delFlag);
        setUpdateTime(updateTime);
        setCreateTime(createTime);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public float getAvgCO() {
        return avgCO;
    }

    public void setAvgCO(float avgCO) {
        this.avgCO = avgCO;
    }

    public float getAvgHCHO() {
        return avgHCHO;
    }

    public void setAvgHCHO(float avgHCHO) {
        this.avgHCHO = avgHCHO;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public float getAvgHumidity() {
        return avgHumidity;
    }

    public void setAvgHumidity(float avgHumidity) {
        this.avgHumidity = avgHumidity;
    }

    public int getMinCO() {
        return minCO;
    }

    public void setMinCO(int minCO) {
        this.minCO = minCO;
    }

    public int getMaxCO() {
        return maxCO;
    }

    public void setMaxCO(int maxCO) {
        this.maxCO = maxCO;
    }

    public int getMinHCHO() {
        return minHCHO;
    }

    public void setMinHCHO(int minHCHO) {
        this.minHCHO = minHCHO;
    }

    public int getMaxHCHO() {
        return maxHCHO;
    }

    public void setMaxHCHO(int maxHCHO) {
        this.maxHCHO = maxHCHO;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinHumidity() {
        return minHumidity;
    }

    public void setMinHumidity(int minHumidity) {
        this.minHumidity = minHumidity;
    }

    public int getMaxHumidity() {
        return maxHumidity;
    }

    public void setMaxHumidity(int maxHumidity) {
        this.maxHumidity = maxHumidity;
    }

    /**
     * Reports nullFlag only; the name does not test whether any field is null.
     */
    public boolean isNull() {
        return nullFlag;
    }

    public void setNull(boolean aNull) {
        nullFlag = aNull;
    }


    public String getTime() {
        return time;
    }

    /**
     * Public, so the label can be changed apart from the subclass's own day, week or month field.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns 0 unless setAvgDistributionBox was called on this instance.
     */
    public float getAvgDistributionBox() {
        return avgDistributionBox;
    }

    public void setAvgDistributionBox(float avgDistributionBox) {
        this.avgDistributionBox = avgDistributionBox;
    }
}
