/*
 * Adds a week key and its row id to a BaseEnergy reading. Construction works like the day and
 * month records, with the full constructor marking the object active through BaseEnergy.
 */
package com.zenlavex.homemate.bo.energy;

/**
 * 周能耗
 */
public class EnergyUploadWeek extends BaseEnergy {

    /**
     * Keys equal the field names energyUploadWeekId and week.
     */
    public static final transient String ENERGYUPLOADWEEKID = "energyUploadWeekId";
    public static final transient String WEEK = "week";

    private static final long serialVersionUID = -8861297361493738104L;
    /**
     * 能耗周表Id
     */
    private String energyUploadWeekId;
    /**
     * 周
     */
    private String week;

    /**
     * Leaves both week fields null and the object inactive.
     */
    public EnergyUploadWeek() {
        super();
    }

    public EnergyUploadWeek(String uid, String deviceId, String userId,
                            String familyId, String energyUploadWeekId, String week, String energy, int workingTime,
                            int delFlag, Long updateTime, Long createTime) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createTime);
        this.energyUploadWeekId = energyUploadWeekId;
        this.week = week;
    }

    public String getEnergyUploadWeekId() {
        return energyUploadWeekId;
    }

    public void setEnergyUploadWeekId(String energyUploadWeekId) {
        this.energyUploadWeekId = energyUploadWeekId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Unlike the day and month records, this puts a single space between its own fields and
        // the appended super.toString() output.
        return "EnergyUploadWeek{" +
                "energyUploadWeekId='" + energyUploadWeekId + '\'' +
                ", week='" + week + '\'' +
                '}' + " "+super.toString();
    }
}
