// Stand-in for the Danale camera SDK: callbacks of a device (LAN) command.
package com.danale.video.sdk.device.handler;

import com.danale.video.sdk.device.result.DeviceResult;

public interface DeviceResultHandler {

    void onSuccess(DeviceResult result);

    void onFailure(DeviceResult result, int errorCode);
}
