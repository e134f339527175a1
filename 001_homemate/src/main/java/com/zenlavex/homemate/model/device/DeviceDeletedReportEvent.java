/*
 * Event that adds the deleted device's id to the uid, serial and result held by BaseEvent.
 * DeviceDeletedReport reads uid, deviceId and serial from it.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 服务端上报设备被删除的通知事件.
 */
public class DeviceDeletedReportEvent extends BaseEvent {
    private String deviceId;

    public DeviceDeletedReportEvent(String uid, String deviceId, long serial, int result) {
        super(uid, serial, result);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        // Puts the device id first and then appends the base event's own text.
        return "DeviceDeletedReportEvent{" +
                "deviceId='" + deviceId + '\'' +
                "} " + super.toString();
    }
}
