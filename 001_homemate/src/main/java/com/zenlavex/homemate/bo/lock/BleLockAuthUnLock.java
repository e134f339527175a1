package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 门锁授权开锁的请求参数: which lock, whom (phone), for how long (time) and how often (number).
 * The keys match AuthUnlockData, the record the server answers with.
 */
public class BleLockAuthUnLock implements Serializable {
    private static final long serialVersionUID = -5107931604518254176L;

    /**
     * 主机uid
     */
    private String uid;
    private String userName;
    private String familyId;
    private String deviceId;
    /**
     * 被授权人手机号
     */
    private String phone;
    /**
     * 授权时长
     */
    private int time;
    /**
     * 授权次数, 1: 一次
     */
    private int number;
    /**
     * 授权人
     */
    private String authorizer;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "BleLockAuthUnLock{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", familyId='" + familyId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", time=" + time +
                ", number=" + number +
                ", authorizer='" + authorizer + '\'' +
                '}';
    }
}
