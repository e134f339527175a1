package com.zenlavex.homemate.bo;

/**
 * 定时 (table timing).
 */
public class Timing extends BaseBo {
    private static final long serialVersionUID = 8801212670298928652L;

    /**
     * 定时id
     */
    private String timingId;
    /**
     * 定时分组id
     */
    private String timingGroupId;
    private int showIndex;
    private String name;
    private String deviceId;
    /**
     * 动作
     */
    private String command;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int hour;
    private int minute;
    private int second;
    /**
     * 星期, bit mask
     */
    private int week;
    /**
     * 0: 启用, 1: 暂停
     */
    private int isPause;
    private int freq;
    private int pluseNum;
    private String pluseData;
    private int timingType;
    private String resourceId;
    private int typeId;
    private int isHD;
    private String themeId;

    public Timing() {
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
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

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getPluseNum() {
        return pluseNum;
    }

    public void setPluseNum(int pluseNum) {
        this.pluseNum = pluseNum;
    }

    public String getPluseData() {
        return pluseData;
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }

    public int getTimingType() {
        return timingType;
    }

    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsHD() {
        return isHD;
    }

    public void setIsHD(int isHD) {
        this.isHD = isHD;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public String toString() {
        return "Timing{" +
            "timingId='" + timingId + '\'' +
            ", timingGroupId='" + timingGroupId + '\'' +
            ", showIndex=" + showIndex +
            ", name='" + name + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", command='" + command + '\'' +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            ", hour=" + hour +
            ", minute=" + minute +
            ", second=" + second +
            ", week=" + week +
            ", isPause=" + isPause +
            ", freq=" + freq +
            ", pluseNum=" + pluseNum +
            ", pluseData='" + pluseData + '\'' +
            ", timingType=" + timingType +
            ", resourceId='" + resourceId + '\'' +
            ", typeId=" + typeId +
            ", isHD=" + isHD +
            ", themeId='" + themeId + '\'' +
            "} " + super.toString();
    }
}
