/*
 * Holds a property report from a BLE device: command, status, serial, two acknowledgement ints and
 * the payload as a JSON string. The constructor sets only serial and payload, and the rest stay 0
 * until set. Unlike BleEvent, it has no MAC field and carries ackRequire as well as ackFlag.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙设备上报消息体对象
 */
public class BlePropertyEvent implements Serializable {

    private int cmd;

    private int status;

    private long serial;

    /**
     * Kept separate from ackRequire; neither setter changes the other field.
     */
    private int ackFlag;

    private int ackRequire;
    /**
     * 上报消息的json数据字符串
     */
    private String payloadJson;


    /**
     * Does not parse the payload; readers decode payloadJson themselves.
     */
    public BlePropertyEvent(long serial, String payloadJson) {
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


    public int getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(int ackFlag) {
        this.ackFlag = ackFlag;
    }

    public int getAckRequire() {
        return ackRequire;
    }

    public void setAckRequire(int ackRequire) {
        this.ackRequire = ackRequire;
    }

    /**
     * Prints the payload string in full along with each numeric field.
     */
    @Override
    public String toString() {
        return "BlePropertyEvent{" +
                "cmd=" + cmd +
                ", status=" + status +
                ", serial=" + serial +
                ", ackFlag=" + ackFlag +
                ", ackRequire=" + ackRequire +
                ", payloadJson='" + payloadJson + '\'' +
                '}';
    }
}
