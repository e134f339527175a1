package com.zenlavex.homemate.event;

/**
 * 删除楼层的结果（cmd 12）。
 */
public class DeleteFloorEvent extends BaseEvent {

    private String floorId;

    public DeleteFloorEvent(int cmd, long serial, int result, String floorId) {
        super(cmd, serial, result);
        this.floorId = floorId;
    }

    public String getFloorId() {
        return floorId;
    }
}
