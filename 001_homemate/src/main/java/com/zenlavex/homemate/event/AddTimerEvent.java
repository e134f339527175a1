package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;

/**
 * 添加定时的结果（cmd 55/210）。timing 只在成功时有值。
 */
public class AddTimerEvent extends BaseEvent {

    private Timing timing;

    public AddTimerEvent(int cmd, long serial, int result, Timing timing) {
        super(cmd, serial, result);
        this.timing = timing;
    }

    public Timing getTiming() {
        return timing;
    }
}
