/*
 * Holds one stored infrared key for a device: its ids, command, key name, address, length, order
 * value and the signal itself. The signal is kept inside as a hex string but passed in and out as
 * bytes. StringUtil converts it on every setIr and getIr call. toString prints the hex text and
 * then appends BaseBo's own toString.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/**
 * @ClassName DeviceIr
 * @Description 设备红外数据
 */
public class DeviceIr extends BaseBo {

    private static final long serialVersionUID = 4587100370364829934L;

    /**
     * Key strings for the stored fields; COMMAND names the value held in the field called order,
     * and DEVICE_IR_ARRAY has no matching field in this class.
     */
    public static final transient String DEVICE_IR_ID = "deviceIrId";
    public static final transient String COMMAND = "command";
    public static final transient String KEY_NAME = "keyName";
    public static final transient String DEVICE_ADDRESS = "deviceAddress";
    public static final transient String LENGTH = "length";
    public static final transient String IR = "ir";
    public static final transient String SEQUENCE="sequence";
    public static final transient String DEVICE_IR_ARRAY="deviceIrArray";
    /**
     * 设备红外数据的ID
     */
    private String deviceIrId;

    /**
     * 设备的ID
     */
    private String deviceId;

    /**
     * 命令
     */
    private String order;

    /**
     * 设备红外数据名称。
     */
    private String keyName;

    /**
     * 设备红外地址
     */
    private String deviceAddress;

    /**
     * 长度
     */
    private int length;

    /**
     * 红外数据（十六进制字符串）
     */
    private String ir;

    /**
     * 按键顺序值
     */
    private int sequence;
    
    

    public String getDeviceIrId() {
        return deviceIrId;
    }

    public void setDeviceIrId(String deviceIrId) {
        this.deviceIrId = deviceIrId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The command lives in the field order. getCommand and setCommand are its only accessors, and
     * toString labels it command.
     */
    public String getCommand() {
        return order;
    }

    public void setCommand(String command) {
        this.order = command;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Decodes the stored hex text back to bytes through StringUtil.hexStringToBytes each time it
     * is called; length is stored separately and is not checked against the decoded size.
     */
    public byte[] getIr() {
        return StringUtil.hexStringToBytes(ir);
    }

    /**
     * Encodes the given bytes as hex text through StringUtil.bytesToHexString, so the object keeps
     * text rather than the caller's array.
     */
    public void setIr(byte[] ir) {
        this.ir = StringUtil.bytesToHexString(ir);
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Leaves out sequence; ir shows the hex text, not the bytes.
        return "DeviceIr{" +
                "deviceIrId=" + deviceIrId +
                ", deviceId=" + deviceId +
                ", command='" + order + '\'' +
                ", keyName='" + keyName + '\'' +
                ", deviceAddress='" + deviceAddress + '\'' +
                ", length=" + length +
                ", ir=" + ir +
                "} " + super.toString();
    }
}
