package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改设备权限的结果（cmd 237）。
 */
public class ModifyAuthroityDeviceEvent extends BaseEvent {

    public ModifyAuthroityDeviceEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
