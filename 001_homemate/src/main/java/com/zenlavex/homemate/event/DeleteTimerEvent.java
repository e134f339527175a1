package com.zenlavex.homemate.event;

/**
 * 删除定时的结果（cmd 57/212）。
 */
public class DeleteTimerEvent extends BaseEvent {

    public DeleteTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
