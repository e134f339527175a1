// Stand-in for the EZVIZ open-platform cloud: the devices (serial and number of cameras) EZOpenSDK answers from.
package com.videogo.openapi;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EzvizStandIn {

    /** Error code of a serial the cloud does not know. */
    public static final int ERROR_DEVICE_NOT_EXIST = 20002;

    private static final Map<String, Integer> sDevices = new LinkedHashMap<>();

    private EzvizStandIn() {
    }

    public static synchronized void putDevice(String deviceSerial, int cameraCount) {
        sDevices.put(deviceSerial, cameraCount);
    }

    public static synchronized void reset() {
        sDevices.clear();
    }

    /** Number of cameras of a device, or -1 when the serial is unknown. */
    static synchronized int cameraCount(String deviceSerial) {
        Integer count = sDevices.get(deviceSerial);
        return count == null ? -1 : count;
    }
}
