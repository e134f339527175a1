package com.zenlavex.homemate.event;

import java.util.List;

/**
 * 控制器功率查询的结果（cmd 159）。
 */
public class ControllerQueryPowerEvent extends BaseEvent {

    private List<Object> powerList;

    public ControllerQueryPowerEvent(int cmd, long serial, String uid, int result, List<Object> powerList) {
        super(cmd, serial, uid, result);
        this.powerList = powerList;
    }
}
