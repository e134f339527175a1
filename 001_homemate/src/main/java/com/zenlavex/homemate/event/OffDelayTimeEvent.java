package com.zenlavex.homemate.event;

/**
 * 设置延时撤防时间的结果（cmd 119）。
 */
public class OffDelayTimeEvent extends BaseEvent {

    public OffDelayTimeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
