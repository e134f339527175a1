package com.zenlavex.homemate.ble.core;

/**
 * How one BLE command is framed: its cmd and the flags of the frame's header byte.
 */
public class BleCmdSpec {

    private int cmd;
    private int ackReq;
    private int ackFlag;
    private int encrypt;

    public BleCmdSpec(int cmd, int ackReq, int ackFlag, int encrypt) {
        this.cmd = cmd;
        this.ackReq = ackReq;
        this.ackFlag = ackFlag;
        this.encrypt = encrypt;
    }

    public int cmd() {
        return cmd;
    }

    /**
     * 1 when the receiver must acknowledge the frame.
     */
    public int ackReq() {
        return ackReq;
    }

    /**
     * 1 when the frame is itself an acknowledgement.
     */
    public int ackFlag() {
        return ackFlag;
    }

    /**
     * 1 when the body is encrypted with the gateway password, 0 for the built-in key.
     */
    public int encrypt() {
        return encrypt;
    }

    /**
     * The frame cmd of the header byte; the header keeps its low five bits.
     */
    public int fcmd() {
        return cmd;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Sets the cmd this spec sends, e.g. the cmd of the report being answered.
     */
    public void setCode(int code) {
        this.cmd = code;
    }
}
