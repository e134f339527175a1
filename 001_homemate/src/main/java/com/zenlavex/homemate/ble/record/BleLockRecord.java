package com.zenlavex.homemate.ble.record;

import java.io.Serializable;

/**
 * One unlock record read from a BLE lock; passed on unchanged to the server upload.
 */
public class BleLockRecord implements Serializable {

    private int userId;
    private String item;
    /**
     * Seconds since 1970 (UTC).
     */
    private int time;

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "BleLockRecord{userId=" + userId + ", item='" + item + "', time=" + time + '}';
    }
}
