// Stand-in for the Danale camera SDK: platform info (product code) of one camera.
package com.danale.video.sdk.platform.entity;

public class DeviceOtherInfo {
    private final String deviceId;
    private final String productCode;

    public DeviceOtherInfo(String deviceId, String productCode) {
        this.deviceId = deviceId;
        this.productCode = productCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductCode() {
        return productCode;
    }
}
