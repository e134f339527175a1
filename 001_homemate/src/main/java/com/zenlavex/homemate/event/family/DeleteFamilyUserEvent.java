package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 删除家庭成员的结果（cmd 202）。
 */
public class DeleteFamilyUserEvent extends BaseEvent {

    private String familyUserId;

    public DeleteFamilyUserEvent(BaseEvent event, String familyUserId) {
        super(event);
        this.familyUserId = familyUserId;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }
}
