package com.zenlavex.homemate.event;

/**
 * 打开/关闭控制器的结果（cmd 155）。
 */
public class ControllerOnOffEvent extends BaseEvent {

    public ControllerOnOffEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
