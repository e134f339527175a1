package com.zenlavex.homemate.bo;

/**
 * 倒计时 (table countdown).
 */
public class Countdown extends BaseBo {
    private static final long serialVersionUID = 4162051502256810712L;

    /**
     * 倒计时id
     */
    private String countdownId;
    private String deviceId;
    private String name;
    /**
     * the action, column command
     */
    private String order;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * 倒计时时长
     */
    private int time;
    private int startTime;
    private int isPause;
    private int freq;
    private int pluseNum;
    private String pluseData;
    private String themeId;

    public Countdown() {
    }

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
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

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public String toString() {
        return "Countdown{" +
            "countdownId='" + countdownId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", name='" + name + '\'' +
            ", order='" + order + '\'' +
            ", value1=" + value1 +
            ", value2=" + value2 +
            ", value3=" + value3 +
            ", value4=" + value4 +
            ", time=" + time +
            ", startTime=" + startTime +
            ", isPause=" + isPause +
            ", freq=" + freq +
            ", pluseNum=" + pluseNum +
            ", pluseData='" + pluseData + '\'' +
            ", themeId='" + themeId + '\'' +
            "} " + super.toString();
    }
}
