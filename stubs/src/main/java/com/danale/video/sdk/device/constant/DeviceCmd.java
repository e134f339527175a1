// Stand-in for the Danale camera SDK: device command a DeviceResult answers.
package com.danale.video.sdk.device.constant;

public enum DeviceCmd {
    searchLanDevice
}
