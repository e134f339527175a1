/*
 * Event pairing BaseEvent's cmd, serial and result with a Floor that is fixed at construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

public class AddFloorEvent extends BaseEvent {
    private Floor floor;

    public AddFloorEvent(int cmd, long serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }
}
