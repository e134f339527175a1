package com.zenlavex.homemate.model.power;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 查询设备功率的结果（cmd 128）。devicePower 只在成功时有值。
 */
public class QueryPowerEvent extends BaseEvent {

    private String deviceId;
    private DevicePower devicePower;

    public QueryPowerEvent(int cmd, long serial, String uid, String deviceId, int result, DevicePower devicePower) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.devicePower = devicePower;
    }

    public DevicePower getDevicePower() {
        return devicePower;
    }
}
