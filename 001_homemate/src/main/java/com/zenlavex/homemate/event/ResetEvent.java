package com.zenlavex.homemate.event;

/**
 * 设备重置的结果（cmd 31）。
 */
public class ResetEvent extends BaseEvent {

    public ResetEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
