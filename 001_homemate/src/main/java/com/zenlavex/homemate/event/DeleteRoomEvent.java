package com.zenlavex.homemate.event;

/**
 * 删除房间的结果（cmd 13）。
 */
public class DeleteRoomEvent extends BaseEvent {

    private String roomId;

    public DeleteRoomEvent(int cmd, long serial, int result, String roomId) {
        super(cmd, serial, result);
        this.roomId = roomId;
    }
}
