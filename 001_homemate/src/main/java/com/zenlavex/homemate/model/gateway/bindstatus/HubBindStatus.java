package com.zenlavex.homemate.model.gateway.bindstatus;

import java.io.Serializable;

/**
 * 主机的绑定状态（cmd 233 回复中的一项）
 */
public class HubBindStatus implements Serializable {

    private String uid;
    private String userId;
    private String familyId;
    private String bindId;
    /**
     * 是否查询成功
     */
    private boolean success;

    public HubBindStatus() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
