package com.zenlavex.homemate.bo;

/**
 * 定时分组 (table timingGroup).
 */
public class TimingGroup extends BaseBo {
    private static final long serialVersionUID = 5831194631078399766L;

    private String timingGroupId;
    private String name;
    private String deviceId;
    private int isPause;

    public TimingGroup() {
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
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

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    @Override
    public String toString() {
        return "TimingGroup{" +
            "timingGroupId='" + timingGroupId + '\'' +
            ", name='" + name + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", isPause=" + isPause +
            "} " + super.toString();
    }
}
