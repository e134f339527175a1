package com.zenlavex.homemate.event;

/**
 * 设备/网关在线状态变化（online 1 在线，0 离线）。
 * onlineReport 为 true 表示来自在线状态上报（cmd 53），false 表示由其他回复推断。
 */
public class OOReportEvent extends BaseEvent {

    private String deviceId;
    private int online;
    private boolean onlineReport;

    public OOReportEvent(String uid, String deviceId, int online, long serial, boolean onlineReport) {
        super(uid, serial, 0);
        this.deviceId = deviceId;
        this.online = online;
        this.onlineReport = onlineReport;
    }
}
