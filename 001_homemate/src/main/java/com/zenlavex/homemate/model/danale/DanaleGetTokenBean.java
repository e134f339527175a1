package com.zenlavex.homemate.model.danale;

import java.io.Serializable;

/**
 * 大拿token（cmd 148 回复）
 */
public class DanaleGetTokenBean implements Serializable {

    private String danaUserName;
    private String danaUID;
    private String accessToken;
    private String tokenSecret;

    public DanaleGetTokenBean() {
    }

    public String getDanaUserName() {
        return danaUserName;
    }

    public void setDanaUserName(String danaUserName) {
        this.danaUserName = danaUserName;
    }

    public String getDanaUID() {
        return danaUID;
    }

    public void setDanaUID(String danaUID) {
        this.danaUID = danaUID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }
}
