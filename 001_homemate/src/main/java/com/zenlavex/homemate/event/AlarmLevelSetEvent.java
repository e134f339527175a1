package com.zenlavex.homemate.event;

/**
 * 报警器报警级别设置的结果（cmd 149）。
 */
public class AlarmLevelSetEvent extends BaseEvent {

    private String deviceId;
    private int alarmLevel;
    private int delayTime;

    public AlarmLevelSetEvent(int cmd, long serial, String uid, String deviceId, int alarmLevel, int delayTime, int result) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.delayTime = delayTime;
    }

    public AlarmLevelSetEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
