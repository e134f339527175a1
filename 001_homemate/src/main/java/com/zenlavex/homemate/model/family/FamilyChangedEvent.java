package com.zenlavex.homemate.model.family;

import java.io.Serializable;

/**
 * 用户的家庭发生变化，由 CheckFamilyChange 分发给它的监听者。
 */
public class FamilyChangedEvent implements Serializable {
    private String userId;

    public FamilyChangedEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
