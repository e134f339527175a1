/*
 * Carries one authorized-unlock record for a device: who was authorized, a phone, time values, the
 * allowed count, how many unlocks have been used, a status and an SMS resend flag. The fields are
 * plain state behind getters and setters, and the string constants give each field's name for use
 * by other code. The resend flag is an int underneath, with a boolean view and an int view over
 * the same field.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class AuthUnlockData extends BaseBo implements Serializable{

    private static final long serialVersionUID = -2422246943610223481L;
    /**
     * Unlike the other name constants this one is not marked transient, which makes no difference
     * because static fields are never serialized.
     */
    public static final String AUTHORIZER = "authorizer";
    /**
     * Package-private, so classes in this package can read and write it directly as well as
     * through its accessors.
     */
    String authorizer;


    private String authorizedUnlockId;  //授权开锁的Id
    public static final transient String AUTHORIZED_UNLOCK_ID = "authorizedUnlockId";
    private String deviceId;
    /**
     * The constant for authorizedId sits above deviceId, while deviceId's own name constant,
     * DEVICE_ID, is inherited from BaseBo.
     */
    public static final transient String AUTHORIZED_ID = "authorizedId";
    private int authorizedId;
    private String phone;
    public static final transient String PHONE = "phone";
    private int time;
    public static final transient String TIME = "time";
    private int number;
    public static final transient String NUMBER = "number";      //授权次数, 1:一次
    private int startTime;
    public static final transient String START_TIME = "startTime";
    private int unlockNum; //累积已开锁次数
    public static final transient String UNLOCK_NUM = "unlockNum";
    private int authorizeStatus;
    public static final transient String AUTHORIZE_STATUS = "authorizeStatus";
    private int isSmsResend;    //  重发标识，1表示已重发
    public static final transient String IS_SMS_RESEND = "isSmsResend";

    public String getAuthorizedUnlockId() {
        return authorizedUnlockId;
    }

    public void setAuthorizedUnlockId(String authorizedUnlockId) {
        this.authorizedUnlockId = authorizedUnlockId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

    public int getAuthorizeStatus() {
        return authorizeStatus;
    }

    public void setAuthorizeStatus(int authorizeStatus) {
        this.authorizeStatus = authorizeStatus;
    }

    /**
     * True only when the stored int is exactly 1, so 0, 2 or any other value reads as false;
     * setIsSmsResend(boolean) only ever writes 1 or 0.
     */
    public boolean isSmsResend() {
        return isSmsResend == 1;
    }

    public void setIsSmsResend(boolean smsResend) {
        this.isSmsResend = smsResend ? 1 : 0;
    }

    public int getIsSmsResend() {
        return isSmsResend;
    }

    /**
     * Stores the raw int unchecked, so a value such as 2 is kept but isSmsResend reports it as
     * false.
     */
    public void setIsSmsResend(int isSmsResend) {
        this.isSmsResend = isSmsResend;
    }
    /**
     * True only when number is exactly 1; 0, or 2 and above, give false.
     */
    public boolean isAuthOnce(){
        return this.number==1;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    /**
     * Includes the inherited uid via getUid but not BaseBo's own rendering, so printing neither
     * parses nor formats the time fields.
     */
    @Override
    public String toString() {
        return "AuthUnlockData{" +
                "authorizedUnlockId='" + authorizedUnlockId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", authorizedId=" + authorizedId +
                ", phone='" + phone + '\'' +
                ", time=" + time +
                ", number=" + number +
                ", startTime=" + startTime +
                ", unlockNum=" + unlockNum +
                ", authorizeStatus=" + authorizeStatus +
                ", isSmsResend=" + isSmsResend +
                ", authorizer=" + authorizer +
                ", uid=" + getUid() +
                "} ";
    }
}
