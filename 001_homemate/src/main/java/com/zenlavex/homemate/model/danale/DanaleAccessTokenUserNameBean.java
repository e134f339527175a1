package com.zenlavex.homemate.model.danale;

import java.io.Serializable;

/**
 * 大拿账号的用户名和accessToken
 */
public class DanaleAccessTokenUserNameBean implements Serializable {

    private String userName;
    private String accessToken;

    public DanaleAccessTokenUserNameBean() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
