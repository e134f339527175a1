package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改家庭成员的结果（cmd 207）。
 */
public class ModifyFamilyMemberEvent extends BaseEvent {

    private Family family;

    public ModifyFamilyMemberEvent(BaseEvent event, Family family) {
        super(event);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
