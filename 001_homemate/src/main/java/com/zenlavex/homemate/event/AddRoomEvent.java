/*
 * Event pairing BaseEvent's cmd, serial and result with a Room that is fixed at construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

public class AddRoomEvent extends BaseEvent {
    public AddRoomEvent(int cmd, long serial, int result, Room room) {
        super(cmd, serial, result);
        this.room = room;
    }

    private Room room;

    public Room getRoom() {
        return room;
    }
}
