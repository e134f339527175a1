package com.zenlavex.homemate.bo.lock;

import com.zenlavex.homemate.ble.BleRequest;
import com.zenlavex.homemate.ble.listener.OnDataSendCallBack;
import com.zenlavex.homemate.uart.UartUtil;

/**
 * 与设备交互的命令数据实体类
 */
public class BleCommand {
    private String uid;
    private long serial;
    private byte[] message; //设备所接受的命令
    private int cmd;
    private BleRequest baseRequest;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public byte[] getMessage() {
        return message;
    }

    /**
     * Stores the array reference as given, and getMessage returns that same reference. Later
     * changes to the array show up in this command.
     */
    public void setMessage(byte[] message) {
        this.message = message;
    }

    /**
     * The framed bytes to write to the link; the same array as getMessage.
     */
    public byte[] getData() {
        return message;
    }

    /**
     * The request that sent this command is told of the write progress.
     */
    public OnDataSendCallBack getDataSendCallBack() {
        return baseRequest;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public BleRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BleRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public String toString() {
        // Prints as "Command{...}" rather than the class name. The message bytes go through
        // UartUtil.bytesToString.
        return "Command{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", message=" + UartUtil.bytesToString(message) +
                ", cmd=" + cmd +
                ", baseRequest=" + baseRequest +
                '}';
    }
}
