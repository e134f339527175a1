package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 加入家庭的结果（cmd 226）。
 */
public class JoinFamilyEvent extends BaseEvent {

    public JoinFamilyEvent(BaseEvent event) {
        super(event);
    }
}
