package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 恢复家庭的结果（cmd 256）。
 */
public class RecoveryFamilyEvent extends BaseEvent {

    public RecoveryFamilyEvent(BaseEvent event) {
        super(event);
    }
}
