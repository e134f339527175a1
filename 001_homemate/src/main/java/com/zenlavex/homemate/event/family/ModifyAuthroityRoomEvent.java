package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改房间权限的结果（cmd 236）。
 */
public class ModifyAuthroityRoomEvent extends BaseEvent {

    private int isAuthorized;
    private String roomId;

    public ModifyAuthroityRoomEvent(int cmd, long serial, int result, int isAuthorized, String roomId) {
        super(cmd, serial, result);
        this.isAuthorized = isAuthorized;
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
