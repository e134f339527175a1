package com.zenlavex.homemate.event;

/**
 * 心跳的结果（cmd 32）。
 */
public class HeartbeatEvent extends BaseEvent {

    public HeartbeatEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }
}
