// Stand-in for the Danale camera SDK: add state of one camera on the platform.
package com.danale.video.sdk.platform.entity;

import com.danale.video.sdk.platform.constant.AddType;

public class DeviceAddState {
    private final String deviceId;
    private final AddType addType;

    public DeviceAddState(String deviceId, AddType addType) {
        this.deviceId = deviceId;
        this.addType = addType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AddType getAddType() {
        return addType;
    }
}
