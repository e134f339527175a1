package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 查询管理员家庭的结果（cmd 240）。
 */
public class QueryAdminFamilyEvent extends BaseEvent {

    private String userId;
    private List<Family> familyList;

    public QueryAdminFamilyEvent(BaseEvent event) {
        super(event);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFamilyList(List<Family> familyList) {
        this.familyList = familyList;
    }

    public String getUserId() {
        return userId;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }
}
