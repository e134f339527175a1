/*
 * Passes cmd, serial, uid and result straight to BaseEvent's four-argument constructor and adds no
 * behaviour of its own.
 */
package com.zenlavex.homemate.event;

/**
 * 清除布防列表关联设备结果回调
 */
public class ClearArmEvent extends BaseEvent {
    private String deviceId;

    public ClearArmEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
