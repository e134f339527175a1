package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 删除家庭的结果（cmd 175）。
 */
public class DeleteFamilyEvent extends BaseEvent {

    public DeleteFamilyEvent(BaseEvent event) {
        super(event);
    }
}
