package com.zenlavex.homemate.event;

/**
 * 排序同步的结果（cmd 253）。
 */
public class SyscnDataEvent extends BaseEvent {

    public SyscnDataEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
