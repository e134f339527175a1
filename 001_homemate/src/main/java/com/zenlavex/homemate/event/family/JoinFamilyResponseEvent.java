package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 加入家庭请求应答的结果（cmd 227）。
 */
public class JoinFamilyResponseEvent extends BaseEvent {

    public JoinFamilyResponseEvent(BaseEvent event) {
        super(event);
    }
}
