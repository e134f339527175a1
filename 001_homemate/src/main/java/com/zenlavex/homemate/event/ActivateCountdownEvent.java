/*
 * Event carrying cmd, serial and result through BaseEvent, plus one int of seconds that
 * getUpdateTimeSec reads back.
 */
package com.zenlavex.homemate.event;

public class ActivateCountdownEvent extends BaseEvent {
    private int updateTimeSec;

    public ActivateCountdownEvent(int cmd, long serial, int result, int updateTimeSec) {
        super(cmd, serial, result);
        this.updateTimeSec = updateTimeSec;
    }

    public int getUpdateTimeSec() {
        return updateTimeSec;
    }
}
