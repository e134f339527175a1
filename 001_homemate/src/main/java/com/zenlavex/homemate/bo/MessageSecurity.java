package com.zenlavex.homemate.bo;

/**
 * 安防消息 (table messageSecurity).
 */
public class MessageSecurity extends BaseBo {
    private static final long serialVersionUID = 6480753076609935005L;

    private String messageSecurityId;
    private String userId;
    private String familyId;
    private String deviceId;
    private String params;
    private String text;
    private int readType;
    private int time;
    private int deviceType;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int sequence;
    /**
     * 是否推送, column ispush
     */
    private int isPush;

    public MessageSecurity() {
    }

    public String getMessageSecurityId() {
        return messageSecurityId;
    }

    public void setMessageSecurityId(String messageSecurityId) {
        this.messageSecurityId = messageSecurityId;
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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    @Override
    public String toString() {
        return "MessageSecurity{" +
            "messageSecurityId='" + messageSecurityId + '\'' +
            ", userId='" + userId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", params='" + params + '\'' +
            ", text='" + text + '\'' +
            ", readType=" + readType +
            ", time=" + time +
            ", deviceType=" + deviceType +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            ", sequence=" + sequence +
            ", isPush=" + isPush +
            "} " + super.toString();
    }
}
