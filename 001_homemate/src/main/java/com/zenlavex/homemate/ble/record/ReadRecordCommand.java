package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Payload of the read-record command: records newer than time are asked for.
 */
public class ReadRecordCommand extends BaseBleCmd {

    private int time;

    public void setTime(int time) {
        this.time = time;
    }
}
