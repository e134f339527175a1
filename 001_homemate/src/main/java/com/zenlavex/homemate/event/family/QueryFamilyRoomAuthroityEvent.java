package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.authority.AuthorityRoom;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 查询家庭房间权限的结果（cmd 234）。
 */
public class QueryFamilyRoomAuthroityEvent extends BaseEvent {

    private List<AuthorityRoom> authorityRooms;

    public QueryFamilyRoomAuthroityEvent(BaseEvent event) {
        super(event);
    }

    public List<AuthorityRoom> getAuthorityRooms() {
        return authorityRooms;
    }

    public void setAuthorityRooms(List<AuthorityRoom> authorityRooms) {
        this.authorityRooms = authorityRooms;
    }
}
