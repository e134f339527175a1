package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Payload of the device join command.
 */
public class BleDeviceJoin extends BaseBleCmd {

    /**
     * zigbee network command
     */
    private int nwkCmd;

    public BleDeviceJoin() {
    }

    public void setNwkCmd(int nwkCmd) {
        this.nwkCmd = nwkCmd;
    }

    @Override
    public String toString() {
        return "BleDeviceJoin{" +
            "nwkCmd=" + nwkCmd +
            "} ";
    }
}
