package com.zenlavex.homemate.model.firmwareupgrade;

import java.io.Serializable;

/**
 * 上报的固件版本：固件类型（见 {@link FirmwareConstant}）和当前版本
 */
public class FirmwareVersionInfo implements Serializable {

    private String type;
    private String version;

    public FirmwareVersionInfo() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
