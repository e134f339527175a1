package com.zenlavex.homemate.event;

/**
 * 搜索设备的结果（cmd 5）。uid 是回复里的 familyId 或请求的 uid。
 */
public class DeviceSearchEvent extends BaseEvent {

    public DeviceSearchEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
