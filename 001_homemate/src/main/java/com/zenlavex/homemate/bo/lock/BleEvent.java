/*
 * Holds a message reported by a BLE device: its MAC, command, status, serial, ack flag and the
 * payload as a JSON string. Only serial and payload are set at construction; the other fields stay
 * null or 0 until their setters are called.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙设备上报消息体对象
 */
public class BleEvent implements Serializable {
    private String mac;//设备ble mac地址
    /**
     * Stays 0 until setCmd is called.
     */
    private int cmd;

    /**
     * Stays 0 until setStatus is called.
     */
    private int status;

    private long serial;

    /**
     * 是否需要ack回复
     */
    private int ackFlag;
    /**
     * 上报消息的json数据字符串
     */
    private String payloadJson;


    /**
     * Takes only the serial and the raw JSON string; the payload is not parsed or checked here.
     */
    public BleEvent(long serial, String payloadJson) {
        this.serial = serial;
        this.payloadJson = payloadJson;
    }



    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getPayloadJson() {
        return payloadJson;
    }

    public void setPayloadJson(String payloadJson) {
        this.payloadJson = payloadJson;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(int ackFlag) {
        this.ackFlag = ackFlag;
    }

    /**
     * Prints every field, including the full payload string.
     */
    @Override
    public String toString() {
        return "BleEvent{" +
                "mac='" + mac + '\'' +
                ", cmd=" + cmd +
                ", status=" + status +
                ", serial=" + serial +
                ", ackFlag=" + ackFlag +
                ", payloadJson='" + payloadJson + '\'' +
                '}';
    }
}
