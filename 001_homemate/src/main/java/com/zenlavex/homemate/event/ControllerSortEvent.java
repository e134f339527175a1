package com.zenlavex.homemate.event;

/**
 * 控制器排序的结果（cmd 154）。
 */
public class ControllerSortEvent extends BaseEvent {

    public ControllerSortEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
