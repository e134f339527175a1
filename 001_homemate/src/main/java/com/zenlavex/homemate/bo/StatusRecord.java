package com.zenlavex.homemate.bo;

/**
 * 状态记录 (table statusRecord).
 */
public class StatusRecord extends BaseBo {
    private static final long serialVersionUID = 7191479489397348468L;

    private String messageId;
    private String deviceId;
    private String userId;
    private String familyId;
    private int sequence;
    private String text;
    private int readType;
    private int time;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int deviceType;
    private int type;
    private int classifiedSequence;
    private int isPush;

    public StatusRecord() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassifiedSequence() {
        return classifiedSequence;
    }

    public void setClassifiedSequence(int classifiedSequence) {
        this.classifiedSequence = classifiedSequence;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    @Override
    public String toString() {
        return "StatusRecord{" +
            "messageId='" + messageId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", userId='" + userId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", sequence=" + sequence +
            ", text='" + text + '\'' +
            ", readType=" + readType +
            ", time=" + time +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            ", deviceType=" + deviceType +
            ", type=" + type +
            ", classifiedSequence=" + classifiedSequence +
            ", isPush=" + isPush +
            "} " + super.toString();
    }
}
