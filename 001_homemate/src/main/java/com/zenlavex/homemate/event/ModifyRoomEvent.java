/*
 * Carries the Room affected by a room change, together with the command, serial and result held by
 * BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

public class ModifyRoomEvent extends BaseEvent {

    private Room room;

    public ModifyRoomEvent(int cmd, long serial, int result, Room room) {
        super(cmd, serial, result);
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public String toString() {
        // Only the room is printed; the base-class command, serial and result are left out.
        return "ModifyRoomEvent{" +
                "room=" + room +
                '}';
    }
}
