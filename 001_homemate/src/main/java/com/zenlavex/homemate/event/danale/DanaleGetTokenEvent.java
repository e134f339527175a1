package com.zenlavex.homemate.event.danale;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.danale.DanaleGetTokenBean;

/**
 * 获取大拿token的结果（cmd 148）。
 */
public class DanaleGetTokenEvent extends BaseEvent {

    private DanaleGetTokenBean danaleGetTokenBean;

    public DanaleGetTokenEvent(int cmd, long serial, int result, DanaleGetTokenBean danaleGetTokenBean) {
        super(cmd, serial, result);
        this.danaleGetTokenBean = danaleGetTokenBean;
    }

    public DanaleGetTokenBean getDanaleGetTokenBean() {
        return danaleGetTokenBean;
    }
}
