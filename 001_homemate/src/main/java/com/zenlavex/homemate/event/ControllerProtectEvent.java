package com.zenlavex.homemate.event;

/**
 * 控制器保护设置的结果（cmd 156）。
 */
public class ControllerProtectEvent extends BaseEvent {

    public ControllerProtectEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
