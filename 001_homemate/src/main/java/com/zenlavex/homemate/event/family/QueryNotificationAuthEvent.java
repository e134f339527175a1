package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 查询自定义通知权限的结果（cmd 276）。
 */
public class QueryNotificationAuthEvent extends BaseEvent {

    private String familyId;
    private String objId;
    private List<NotificationAuth> data;

    public QueryNotificationAuthEvent(BaseEvent event) {
        super(event);
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setData(List<NotificationAuth> data) {
        this.data = data;
    }

    public List<NotificationAuth> getData() {
        return data;
    }
}
