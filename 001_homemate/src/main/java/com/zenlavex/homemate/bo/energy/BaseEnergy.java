/*
 * Base record for energy readings: user, device and family ids, an energy amount kept as a String
 * that starts at "0", and an int working time. The uid, delete flag and timestamps are set through
 * BaseBo setters. The day, week and month classes extend it and pass these shared fields up
 * through the full constructor.
 */
package com.zenlavex.homemate.bo.energy;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * 基础的能耗<br/>
 */
public class BaseEnergy extends BaseBo {
    /**
     * Key constants equal the field names energy and workingTime.
     */
    public static final transient String ENERGY = "energy";
    public static final transient String WORKINGTIME = "workingTime";

    private static final long serialVersionUID = -94612607950051822L;

    /**
     * 用户id
     */
    private String userId;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 能耗
     */
    private String energy = "0";
    /**
     * 工作时间
     */
    private int workingTime;
    /**
     * 家庭id
     */
    private String familyId;
    /**
     * 通过完整构造方法创建时为true
     */
    private transient boolean active;

    /**
     * An object built empty is marked inactive.
     */
    public BaseEnergy() {
        active = false;
    }

    public BaseEnergy(String uid, String deviceId, String userId,
                      String familyId, String energy, int workingTime,
                      int delFlag, Long updateTime, Long createTime) {
        super();
        setUid(uid);
        this.deviceId = deviceId;
        this.userId = userId;
        this.familyId = familyId;
        // Only this constructor sets active to true. Because the field is transient, Java
        // serialization does not carry it, so a deserialized object reads false.
        active = true;
        this.energy = energy;
        this.workingTime = workingTime;
        setUpdateTime(updateTime);
        setDelFlag(delFlag);
        setCreateTime(createTime);
    }


    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * getIsActive and isActive return the same flag.
     */
    public boolean getIsActive() {
        return active;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public int getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(int workingTime) {
        this.workingTime = workingTime;
    }

    /**
     * 获取设备id
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return active;
    }

}
