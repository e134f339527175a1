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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
