package com.zenlavex.homemate.ble.core;

/**
 * JSON payload of a BLE command: cmd and serial, plus the fields of a subclass. A serial of -1
 * means none was set yet.
 */
public class BaseBleCmd {

    protected int cmd;
    protected long serial = -1;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }
}
