package com.zenlavex.homemate.event;

/**
 * 删除倒计时的结果（cmd 111）。
 */
public class DeleteCountdownEvent extends BaseEvent {

    public DeleteCountdownEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
