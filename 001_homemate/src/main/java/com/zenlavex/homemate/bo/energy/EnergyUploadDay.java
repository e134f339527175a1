/*
 * Adds a day key and its row id to a BaseEnergy reading. The full constructor hands the shared
 * fields to BaseEnergy, which marks the object active, and then stores the day fields. The no-arg
 * constructor leaves the object inactive with both day fields null.
 */
package com.zenlavex.homemate.bo.energy;

public class EnergyUploadDay extends BaseEnergy {

    /**
     * Keys equal the field names energyUploadDayId and day.
     */
    public static final transient String ENERGYUPLOADDAYID = "energyUploadDayId";
    public static final transient String DAY = "day";

    private static final long serialVersionUID = -637204602971139270L;

    public EnergyUploadDay() {
        super();
    }

    public EnergyUploadDay(String uid, String deviceId, String userId,
                           String familyId, String energyUploadDayId, String day, String energy, int workingTime,
                           int delFlag, Long updateTime, Long createTime) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createTime);
        this.energyUploadDayId = energyUploadDayId;
        this.day = day;
    }

    /**
     * 能耗日表Id
     */
    private String energyUploadDayId;
    /**
     * 日
     */
    private String day;

    public String getEnergyUploadDayId() {
        return energyUploadDayId;
    }

    public void setEnergyUploadDayId(String energyUploadDayId) {
        this.energyUploadDayId = energyUploadDayId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // Prints the day fields first, then appends super.toString() right after the closing brace
        // with no separator.
        return "EnergyUploadDay{" +
                "energyUploadDayId='" + energyUploadDayId + '\'' +
                ", day='" + day + '\'' +
                '}' + super.toString();
    }

}
