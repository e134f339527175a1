// Stand-in for the Danale camera SDK: LAN search for cameras, answered from DanaleStandIn's cameras.
package com.danale.video.sdk.device.entity;

import com.danale.video.sdk.DanaleStandIn;
import com.danale.video.sdk.device.handler.DeviceResultHandler;
import com.danale.video.sdk.device.result.SearchLanDeviceResult;
import com.danale.video.sdk.platform.constant.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class Connection {

    public static void searchLanDevice(int requestId, DeviceType deviceType, final DeviceResultHandler handler) {
        List<LanDevice> devices = new ArrayList<>();
        for (String id : DanaleStandIn.lanCameraIds()) {
            devices.add(new LanDevice(id));
        }
        final SearchLanDeviceResult result = new SearchLanDeviceResult(requestId, devices);
        DanaleStandIn.deliver(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(result);
            }
        });
    }
}
