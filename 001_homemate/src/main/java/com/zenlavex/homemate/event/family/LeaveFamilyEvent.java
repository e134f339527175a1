package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 退出家庭的结果（cmd 203）。
 */
public class LeaveFamilyEvent extends BaseEvent {

    public LeaveFamilyEvent(BaseEvent event) {
        super(event);
    }
}
