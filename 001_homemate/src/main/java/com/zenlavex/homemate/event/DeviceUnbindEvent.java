package com.zenlavex.homemate.event;

/**
 * 设备解绑的结果（cmd 72）。
 */
public class DeviceUnbindEvent extends BaseEvent {

    public DeviceUnbindEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }
}
