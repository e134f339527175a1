// Stand-in for the Danale camera SDK: result of a device (LAN) command.
package com.danale.video.sdk.device.result;

import com.danale.video.sdk.device.constant.DeviceCmd;

public class DeviceResult {
    private final int requestId;
    private final DeviceCmd requestCommand;

    public DeviceResult(int requestId, DeviceCmd requestCommand) {
        this.requestId = requestId;
        this.requestCommand = requestCommand;
    }

    public DeviceCmd getRequestCommand() {
        return requestCommand;
    }
}
