/*
 * Plain data holder for one key mapping of a remote control. It stores the key's number, function
 * key and name, the code fields format, scode, dcode and pluse, the frequency, the owning device,
 * and a sequence value for ordering. keyType tells a normal key from a bound one, and bindDeviceId
 * names the device a bound key belongs to. No method checks any value; every accessor reads or
 * writes its field as is.
 */
package com.zenlavex.homemate.bo;

/**
 * 这是遥控器映射的实体类
 */
public class KKIr extends BaseBo {
    /**
     * The two keyType values; setKeyType accepts any int, so other values pass through unchecked.
     */
    public transient static final int KEYTYPE_NORMAL = 0;
    public transient static final int KEYTYPE_BIND = 1;

    /**
     * Key-name strings spelled like the fields they name; deviceId has no constant, and being
     * static they are unaffected by the transient modifier.
     */
    public transient static final String KKIRID = "kkIrId";
    public transient static final String RID = "rid";
    public transient static final String FID = "fid";
    public transient static final String FKEY = "fKey";
    public transient static final String FNAME = "fName";
    public transient static final String FORMAT = "format";
    public transient static final String SCODE = "scode";
    public transient static final String DCODE = "dcode";
    public transient static final String PLUSE = "pluse";
    public transient static final String FREQ = "freq";
    public transient static final String KEYTYPE = "keyType";
    public transient static final String BINDDEVICEID = "bindDeviceId";
    public transient static final String SEQUENCE = "sequence";

    /**
     * Pinned so serialized mappings stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 8338827935279163201L;

    /**
     * 红外映射Id.
     */
    private String kkIrId;
    /**
     * 红外Id.
     */
    private int rid;
    /**
     * 按键编号.
     */
    private int fid;
    /**
     * 功能Key.
     */
    private String fKey;
    /**
     * 红外所映射的名字.
     */
    private String fName;
    /**
     * Pluse format ID.
     */
    private int format;
    /**
     * scode编码.
     */
    private String scode;
    /**
     * dcode编码.
     */
    private String dcode;

    /**
     * 阵列码字符串.
     */
    private String pluse;

    /**
     * 频率.
     */
    private int freq;
    /**
     * 设备ID.
     */
    private String deviceId;
    /**
     * 按键类型（KEYTYPE_NORMAL或KEYTYPE_BIND）.
     */
    private int keyType;
    /**
     * 按键绑定的设备ID.
     */
    private String bindDeviceId;

    /**
     * 排序.
     */
    private int sequence;

    public String getKkIrId() {
        return kkIrId;
    }

    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }


    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * The accessors keep the field's lowercase f after get and set, so bean introspection derives
     * the property names fKey and fName from them.
     */
    public String getfKey() {
        return fKey;
    }

    public void setfKey(String fKey) {
        this.fKey = fKey;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getPluse() {
        return pluse;
    }

    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBindDeviceId() {
        return bindDeviceId;
    }

    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Stored as given; duplicate or missing sequence numbers are not detected here.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
