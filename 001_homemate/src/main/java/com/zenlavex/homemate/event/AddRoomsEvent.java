package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

import java.util.List;

/**
 * Result of adding several rooms at once (cmd 270). The single-room AddRoomEvent with its room
 * left null, plus the added rooms (null on failure).
 */
public class AddRoomsEvent extends AddRoomEvent {
    private List<Room> rooms;

    public AddRoomsEvent(int cmd, long serial, int result, List<Room> rooms) {
        super(cmd, serial, result, null);
        this.rooms = rooms;
    }

    public List<Room> getRooms() {
        return rooms;
    }
}
