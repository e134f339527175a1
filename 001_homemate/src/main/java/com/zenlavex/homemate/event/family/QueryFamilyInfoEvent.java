package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 查询家庭信息的结果（cmd 241）。
 */
public class QueryFamilyInfoEvent extends BaseEvent {

    private Family family;

    public QueryFamilyInfoEvent(BaseEvent event) {
        super(event);
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
