/*
 * Adds a month key and its row id to a BaseEnergy reading. The full constructor passes the shared
 * fields to BaseEnergy, which marks the object active, and then sets both month fields.
 */
package com.zenlavex.homemate.bo.energy;

/**
 * 月能耗
 */
public class EnergyUploadMonth extends BaseEnergy {

    public static final transient String ENERGYUPLOADMONTHID = "energyUploadMonthId";
    public static final transient String MONTH = "month";

    private static final long serialVersionUID = 7206258383816812589L;
    /**
     * 能耗月表Id
     */
    private String energyUploadMonthId;
    /**
     * 月
     */
    private String month;

    public EnergyUploadMonth() {
        super();
    }

    public EnergyUploadMonth(String uid, String deviceId, String userId,
                             String familyId, String energyUploadMonthId, String month, String energy, int workingTime,
                             int delFlag, Long updateTime, Long createTime) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createTime);
        this.energyUploadMonthId = energyUploadMonthId;
        this.month = month;
    }

    /**
     * There is no setter here for energyUploadMonthId. Of the constructors only the full one sets
     * it, so after the no-arg constructor it stays null.
     */
    public String getEnergyUploadMonthId() {
        return energyUploadMonthId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }


    @Override
    public String toString() {
        // Uses the same layout as the day record: the month fields, then super.toString() with no
        // separator.
        return "EnergyUploadMonth{" +
                "energyUploadMonthId='" + energyUploadMonthId + '\'' +
                ", month='" + month + '\'' +
                '}'+ super.toString();
    }
}
