/*
 * Carries the Floor affected by a floor change, together with the command, serial and result held
 * by BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

public class ModifyFloorEvent extends BaseEvent {

    private Floor floor;

    public ModifyFloorEvent(int cmd, long serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }

    @Override
    public String toString() {
        // Only the floor is printed; the base-class command, serial and result are left out.
        return "ModifyFloorEvent{" +
                "floor=" + floor +
                '}';
    }
}
