/*
 * Describes a device model as a set of text and int fields, each paired with a key string of the
 * same spelling. Values only pass in and out through accessors, and no method derives one field
 * from another. wifiFlag is the one field that does not start at its Java default: it begins at
 * -1, meaning not yet reported.
 */
package com.zenlavex.homemate.bo;

/**
 * 设备描述.
 */
public class DeviceDesc extends BaseBo {
    private static final long serialVersionUID = -3402066703407452248L;

    /**
     * One key per instance field, spelled exactly like it; for example ENDPOINT_SET is
     * "endpointSet" and HOST_FLAG is "hostFlag".
     */
    public static final transient String DEVICE_DESC_ID = "deviceDescId";
    public static final transient String SOURCE = "source";
    public static final transient String MODEL = "model";
    public static final transient String PRODUCT_MODEL = "productModel";
    public static final transient String INTERNAL_MODEL = "internalModel";
    public static final transient String PIC_URL = "picUrl";
    public static final transient String ENDPOINT_SET = "endpointSet";
    public static final transient String HOST_FLAG = "hostFlag";
    public static final transient String WIFI_FLAG = "wifiFlag";
    public static final transient String DEVICE_FLAG="deviceFlag";
    public static final transient String VALUE_ADDED_SERVICE="valueAddedService";
    /**
     * 设备描述ID.
     */
    private String deviceDescId;

    /**
     * 设备来源（组织）ID.
     */
    private String source;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 产品型号.
     * <p>同一产品型号可以有不同的内部型号。</p>
     */
    private String productModel;

    /**
     * 内部型号.
     * <p>一般与机器码(内部型号的机器码)对应。</p>
     */
    private String internalModel;

    /**
     * 图片下载URL地址.
     */
    private String picUrl;

    /**
     * 终端地址集合
     */
    private String endpointSet;
    /**
     * 是否允许主动查询，在WiFi设备判断时使用。一个设备只能对应一个值
     */
    private int hostFlag;
    /**
     * 设备是否使用WiFi协议 ，-1表示没上传，1表示使用，2表示不使用
     */
    private int wifiFlag=-1;
    /**
     * 1:软体  2：硬体
     */
    private int deviceFlag;
    /*
     * 设备拥有的增值服务，0:不拥有增值服务
     */
    private int valueAddedService;
    public String getDeviceDescId() {
        return deviceDescId;
    }

    public void setDeviceDescId(String deviceDescId) {
        this.deviceDescId = deviceDescId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The whole endpoint set is held as a single string, and this class never parses it.
     */
    public String getEndpointSet() {
        return endpointSet;
    }

    public void setEndpointSet(String endpointSet) {
        this.endpointSet = endpointSet;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns -1 until setWifiFlag is called, so a caller can tell an unreported flag apart from 1
     * (uses WiFi) and 2 (does not).
     */
    public int getWifiFlag(){
    	return wifiFlag;
    }

    public void setWifiFlag(int wifiFlag){
    	this.wifiFlag=wifiFlag;
    }

	/**
	 * Starts at 0, which is neither of the documented values 1 and 2, until it is set.
	 */
	public int getDeviceFlag() {
		return deviceFlag;
	}

	public void setDeviceFlag(int deviceFlag) {
		this.deviceFlag = deviceFlag;
	}

	/**
	 * 0 is both the default and the documented "no value-added service" value, so a record that
	 * was never set reads as having none.
	 */
	public int getValueAddedService() {
		return valueAddedService;
	}

	public void setValueAddedService(int valueAddedService) {
		this.valueAddedService = valueAddedService;
	}
    
}
