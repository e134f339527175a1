/*
 * List item that holds a Room together with the name of its floor and a flag for whether there are
 * several floors. Each value is stored exactly as given, and toString adds the BaseItem fields
 * after its own.
 */
package com.zenlavex.homemate.bo.item;

import com.zenlavex.homemate.bo.Room;

public class RoomItem extends BaseItem {
    private Room room;
    private String floorName;
    /**
     * Set by the caller; nothing here derives it from floorName or from the room.
     */
    private boolean multiFloors;

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public boolean isMultiFloors() {
        return multiFloors;
    }

    public void setMultiFloors(boolean multiFloors) {
        this.multiFloors = multiFloors;
    }

    @Override
    public String toString() {
        return "RoomItem{" +
                "room=" + room +
                ", floorName='" + floorName + '\'' +
                ", multiFloors=" + multiFloors +
                "} " + super.toString();
    }
}
