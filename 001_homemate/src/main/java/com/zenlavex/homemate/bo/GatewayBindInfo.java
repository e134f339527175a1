/*
 * Holds three public fields, uid, model and an int state, as a Serializable value outside BaseBo.
 * toString prints all three.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 网关绑定信息
 */
public class GatewayBindInfo implements Serializable {
    public String uid;// 网关ID
    public String model;// 产品型号
    public int state;// 绑定状态

    @Override
    public String toString() {
        return "GatewayBindInfo{" +
                "uid='" + uid + '\'' +
                ", model='" + model + '\'' +
                ", state=" + state +
                '}';
    }
}
