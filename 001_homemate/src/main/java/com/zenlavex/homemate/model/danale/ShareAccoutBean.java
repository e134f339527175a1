package com.zenlavex.homemate.model.danale;

import java.io.Serializable;

/**
 * 设备分享的账号
 */
public class ShareAccoutBean implements Serializable {

    private String userId;
    private String userName;
    private String phone;
    private String email;

    public ShareAccoutBean() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
