// Stand-in for the Danale camera SDK: result of Session.getDeviceAddState.
package com.danale.video.sdk.platform.result;

import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.entity.DeviceAddState;

import java.util.List;

public class GetDeviceAddStateResult extends PlatformResult {
    private final List<DeviceAddState> deviceState;

    public GetDeviceAddStateResult(int requestId, List<DeviceAddState> deviceState) {
        super(requestId);
        this.deviceState = deviceState;
    }

    public List<DeviceAddState> getDeviceState() {
        return deviceState;
    }
}
