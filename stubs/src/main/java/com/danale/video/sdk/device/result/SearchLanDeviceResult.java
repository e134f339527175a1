// Stand-in for the Danale camera SDK: cameras found by Connection.searchLanDevice.
package com.danale.video.sdk.device.result;

import com.danale.video.sdk.device.constant.DeviceCmd;
import com.danale.video.sdk.device.entity.LanDevice;

import java.util.List;

public class SearchLanDeviceResult extends DeviceResult {
    private final List<LanDevice> lanDeviceList;

    public SearchLanDeviceResult(int requestId, List<LanDevice> lanDeviceList) {
        super(requestId, DeviceCmd.searchLanDevice);
        this.lanDeviceList = lanDeviceList;
    }

    public List<LanDevice> getLanDeviceList() {
        return lanDeviceList;
    }
}
