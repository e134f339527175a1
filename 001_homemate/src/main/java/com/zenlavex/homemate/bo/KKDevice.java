/*
 * Plain data holder for a remote-control device record. It keeps its own id, the infrared id,
 * frequency, kind, an extra data string and the id of the owning device. It also holds a list of
 * KKIr key mappings attached to it. No accessor checks or converts a value.
 */
package com.zenlavex.homemate.bo;

import java.util.List;

/**
 * 这是遥控设备实体类
 */
public class KKDevice extends BaseBo {
    private static final long serialVersionUID = 9070961381973922732L;

    /**
     * Key-name strings spelled like the fields they name; deviceId has no constant, and transient
     * has no effect on these static fields.
     */
    public transient static final String KK_DEVICE_ID = "kkDeviceId";
    public transient static final String RID = "rid";
    public transient static final String FREQ = "freq";
    public transient static final String TYPE = "type";
    public transient static final String EXTS = "exts";

    /**
     * 遥控设备Id.
     */
    private String kkDeviceId;
    /**
     * 红外Id.
     */
    private int rid;
    /**
     * 频率.
     */
    private int freq;
    /**
     * 遥控器种类.
     */
    private int type;

    private String exts;

    /**
     *  设备ID
     */
    private String deviceId;

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getKkDeviceId() {
        return kkDeviceId;
    }

    public void setKkDeviceId(String kkDeviceId) {
        this.kkDeviceId = kkDeviceId;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 本实体类（遥控设备）的红外映射列表
     */
    private transient List<KKIr> kkIrList;

    /**
     * The mapping list is transient, so Java serialization skips it and a deserialized device has
     * a null list; it is also null on a new instance until setKkIrList is called.
     */
    public List<KKIr> getKkIrList() {
        return kkIrList;
    }

    public void setKkIrList(List<KKIr> kkIrList) {
        this.kkIrList = kkIrList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
