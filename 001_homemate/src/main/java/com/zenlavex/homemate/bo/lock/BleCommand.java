package com.zenlavex.homemate.bo.lock;

import com.zenlavex.homemate.ble.BaseRequest;
import com.zenlavex.homemate.uart.ByteUtil;

/**
 * 与设备交互的命令数据实体类
 */
public class BleCommand {
    private String uid;
    private long serial;
    private byte[] message; //设备所接受的命令
    private int cmd;
    private BaseRequest baseRequest;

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

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public String toString() {
        // Prints as "Command{...}" rather than the class name. The message bytes go through
        // ByteUtil.bytesToString.
        return "Command{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", message=" + ByteUtil.bytesToString(message) +
                ", cmd=" + cmd +
                ", baseRequest=" + baseRequest +
                '}';
    }
}
