package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 查询家庭列表的结果（cmd 201）。
 */
public class QueryFamilyEvent extends BaseEvent {

    private String userId;
    private int type;
    private List<Family> familyList;

    public QueryFamilyEvent(BaseEvent event) {
        super(event);
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFamilyList(List<Family> familyList) {
        this.familyList = familyList;
    }
}
