package com.zenlavex.homemate.bo;

/**
 * 最后一条消息 (table messageLast).
 */
public class MessageLast extends BaseBo {
    private static final long serialVersionUID = 7235092845721883980L;

    private String messageLastId;
    private String familyId;
    private String userId;
    private String deviceId;
    private String text;
    private int readType;
    private int time;
    private int deviceType;
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public MessageLast() {
    }

    public String getMessageLastId() {
        return messageLastId;
    }

    public void setMessageLastId(String messageLastId) {
        this.messageLastId = messageLastId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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

    @Override
    public String toString() {
        return "MessageLast{" +
            "messageLastId='" + messageLastId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", userId='" + userId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", text='" + text + '\'' +
            ", readType=" + readType +
            ", time=" + time +
            ", deviceType=" + deviceType +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            "} " + super.toString();
    }
}
