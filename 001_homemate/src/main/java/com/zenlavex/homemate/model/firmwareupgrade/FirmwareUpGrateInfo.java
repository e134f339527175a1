package com.zenlavex.homemate.model.firmwareupgrade;

import java.io.Serializable;

/**
 * 服务器返回的可升级固件（Gson 从 firmware 数组解析），uid 和 deviceId 由请求方补上
 */
public class FirmwareUpGrateInfo implements Serializable {

    private String uid;
    private String deviceId;
    /**
     * 固件类型，见 {@link FirmwareConstant}
     */
    private String type;
    /**
     * 新版本
     */
    private String version;
    /**
     * 是否强制升级，见 {@link FirmwareConstant#FIRMWARE_FORCE_UPDATE}
     */
    private int force;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
