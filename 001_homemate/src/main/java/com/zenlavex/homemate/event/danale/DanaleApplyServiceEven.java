package com.zenlavex.homemate.event.danale;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.danale.DanaleApplyServiceResponeBean;

/**
 * 大拿服务申请的结果（cmd 168）。
 */
public class DanaleApplyServiceEven extends BaseEvent {

    private DanaleApplyServiceResponeBean danaleApplyServiceResponeBean;

    public DanaleApplyServiceEven(int cmd, long serial, int result, DanaleApplyServiceResponeBean danaleApplyServiceResponeBean) {
        super(cmd, serial, result);
        this.danaleApplyServiceResponeBean = danaleApplyServiceResponeBean;
    }

    public DanaleApplyServiceResponeBean getDanaleApplyServiceResponeBean() {
        return danaleApplyServiceResponeBean;
    }
}
