package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 创建家庭的结果（cmd 173）。
 */
public class AddFamilyEvent extends BaseEvent {

    private Family family;

    public AddFamilyEvent(BaseEvent event, Family family) {
        super(event);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
