// Stand-in for the Danale camera SDK: a camera found on the LAN.
package com.danale.video.sdk.device.entity;

public class LanDevice {
    private final String deviceId;

    public LanDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
