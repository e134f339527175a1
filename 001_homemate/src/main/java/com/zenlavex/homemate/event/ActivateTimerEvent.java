package com.zenlavex.homemate.event;

/**
 * 激活/暂停定时的结果（cmd 58/213）。
 */
public class ActivateTimerEvent extends BaseEvent {

    public ActivateTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
