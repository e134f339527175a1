package com.zenlavex.homemate.event;

/**
 * 修改定时的结果（cmd 59/211）。
 */
public class ModifyTimerEvent extends BaseEvent {

    public ModifyTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
