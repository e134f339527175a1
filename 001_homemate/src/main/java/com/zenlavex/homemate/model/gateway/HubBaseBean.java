package com.zenlavex.homemate.model.gateway;

import java.io.Serializable;

/**
 * 正在添加的主机
 */
public class HubBaseBean implements Serializable {

    private String uid;

    public String getUid() {
        return uid;
    }
}
