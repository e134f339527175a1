package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * Reply of the device to CMD_GET_DEVICE: who the device in AP mode is.
 */
public class EntityDevice implements Serializable {

    private int cmd;
    private String deviceName;
    private String mac;
    private String protocolVersion;
    private String softwareVersion;
    private String hardwareVersion;
    private String modelId;

    @Override
    public String toString() {
        return "EntityDevice{cmd=" + cmd + ", deviceName='" + deviceName + "', mac='" + mac
                + "', protocolVersion='" + protocolVersion + "', softwareVersion='" + softwareVersion
                + "', hardwareVersion='" + hardwareVersion + "', modelId='" + modelId + "'}";
    }
}
