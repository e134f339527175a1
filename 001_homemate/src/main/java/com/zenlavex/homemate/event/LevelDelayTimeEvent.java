package com.zenlavex.homemate.event;

/**
 * 设置延时布防时间的结果（cmd 118）。
 */
public class LevelDelayTimeEvent extends BaseEvent {

    public LevelDelayTimeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
