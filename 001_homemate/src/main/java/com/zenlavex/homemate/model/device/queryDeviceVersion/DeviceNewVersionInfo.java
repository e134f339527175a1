package com.zenlavex.homemate.model.device.queryDeviceVersion;

import java.io.Serializable;

/**
 * 服务器返回的设备新版本信息，target 对应 {@link DeviceVersion} 的 target，uid 由请求方补上
 */
public class DeviceNewVersionInfo implements Serializable {

    /**
     * 0：zigbee模块，1：wifi模块，见 {@link DeviceVersion#ZIGBEE_TARGET}
     */
    private int targetType;
    private String target;
    private String uid;

    public int getTargetType() {
        return targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
