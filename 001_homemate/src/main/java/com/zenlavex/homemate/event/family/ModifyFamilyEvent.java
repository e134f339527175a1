package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改家庭的结果（cmd 174）。
 */
public class ModifyFamilyEvent extends BaseEvent {

    private Family family;

    public ModifyFamilyEvent(BaseEvent event, Family family) {
        super(event);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
