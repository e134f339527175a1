package com.zenlavex.homemate.event;

/**
 * 修改设备的结果（cmd 14/73）。
 */
public class ModifyDeviceEvent extends BaseEvent {

    private String deviceId;

    public ModifyDeviceEvent(int cmd, long serial, int result, String uid, String deviceId) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
    }
}
