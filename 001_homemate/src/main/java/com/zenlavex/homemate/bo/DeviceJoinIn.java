/*
 * Records the reply received once a device has joined the network: the gateway's extended address,
 * its capability value at the moment of joining, the pairing type, the number of endpoint
 * addresses and how many are already bound. It is a plain holder. Values enter through setters and
 * leave through getters, and toString appends BaseBo's text after its own fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备成功入网后 的回复数据.
 */
public class DeviceJoinIn extends BaseBo implements Serializable {

    private static final long serialVersionUID = -8131493986421707621L;

    /**
     * Key strings spelled like the fields they name; ACTIVET_YPE holds "activeType" despite its
     * own spelling.
     */
    public static final transient String JOININ_ID = "joinInId";
    public static final transient String EXTADDR = "extAddr";
    public static final transient String CAPABILITIES = "capabilities";
    public static final transient String ACTIVET_YPE = "activeType";
    public static final transient String ENDPOINT_NUM = "endpointNum";
    public static final transient String ACTUAL_NUM = "actualNum";
    /**
     * 入网后返回数据的ID.
     */
    private String joinInId;

    /**
     * 网关的ID
     */
    private String extAddr;

    /**
     * 网关在入网瞬间的状态值,一些信息（配对、重入网等）.
     */
    private int capabilities;

    /**
     * 子设备的配对类型.
     */
    private int activeType;

    /**
     * 子设备地址个数.
     */
    private int endpointNum;

    /**
     * 已绑定子设备数.
     */
    private int actualNum;

    public String getJoinInId() {
        return joinInId;
    }

    public void setJoinInId(String joinInId) {
        this.joinInId = joinInId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getEndpointNum() {
        return endpointNum;
    }

    public void setEndpointNum(int endpointNum) {
        this.endpointNum = endpointNum;
    }

    /**
     * Nothing ties actualNum to endpointNum; a caller that compares them, for example 2 bound out
     * of 3 endpoints, must do so itself.
     */
    public int getActualNum() {
        return actualNum;
    }

    public void setActualNum(int actualNum) {
        this.actualNum = actualNum;
    }

    @Override
    public String toString() {
        return "DeviceJoinIn{" +
                "joinInId=" + joinInId +
                ", extAddr='" + extAddr + '\'' +
                ", capabilities=" + capabilities +
                ", activeType=" + activeType +
                ", endpointNum=" + endpointNum +
                ", actualNum=" + actualNum +
                "} " + super.toString();
    }
}
