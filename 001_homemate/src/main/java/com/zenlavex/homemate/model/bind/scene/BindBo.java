package com.zenlavex.homemate.model.bind.scene;

import java.io.Serializable;

/**
 * 联动绑定失败的设备项：设备、命令及其执行结果
 */
public class BindBo implements Serializable {

    private String deviceId;
    private String command;
    private String uid;
    private int status;
    private int condition;
    private int linkageType;
    private String authorizeId;

    public BindBo(String deviceId, String command) {
        this.deviceId = deviceId;
        this.command = command;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public void setAuthorizeId(String authorizeId) {
        this.authorizeId = authorizeId;
    }
}
