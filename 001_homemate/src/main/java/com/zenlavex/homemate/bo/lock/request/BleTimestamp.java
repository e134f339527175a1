package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Payload of the time sync command.
 */
public class BleTimestamp extends BaseBleCmd {

    /**
     * UTC seconds
     */
    private int time;

    public BleTimestamp() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BleTimestamp{" +
            "time=" + time +
            "} ";
    }
}
