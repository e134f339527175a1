package com.zenlavex.homemate.bo;

/**
 * 云端消息 (table messageCommon).
 */
public class MessageCommon extends BaseBo {
    private static final long serialVersionUID = 3375818665500811457L;

    private String messageCommonId;
    private String userId;
    private String familyId;
    private String deviceId;
    private String text;
    private String params;
    private int readType;
    private int time;
    private int deviceType;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int sequence;
    private int isPush;
    /**
     * 信息类型
     */
    private int infoType;
    /**
     * 具体类型
     */
    private int type;
    /**
     * 同种类下的sequence
     */
    private int classifiedSequence;
    /**
     * 规则
     */
    private String rule;

    public MessageCommon() {
    }

    public String getMessageCommonId() {
        return messageCommonId;
    }

    public void setMessageCommonId(String messageCommonId) {
        this.messageCommonId = messageCommonId;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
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

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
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

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        return "MessageCommon{" +
            "messageCommonId='" + messageCommonId + '\'' +
            ", userId='" + userId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", text='" + text + '\'' +
            ", params='" + params + '\'' +
            ", readType=" + readType +
            ", time=" + time +
            ", deviceType=" + deviceType +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            ", sequence=" + sequence +
            ", isPush=" + isPush +
            ", infoType=" + infoType +
            ", type=" + type +
            ", classifiedSequence=" + classifiedSequence +
            ", rule='" + rule + '\'' +
            "} " + super.toString();
    }
}
