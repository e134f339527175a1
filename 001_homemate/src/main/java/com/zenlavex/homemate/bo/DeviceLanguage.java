package com.zenlavex.homemate.bo;

/**
 * 设备描述的多语言文字 (table deviceLanguage).
 */
public class DeviceLanguage extends BaseBo {
    private static final long serialVersionUID = 8865026341618092172L;

    private String deviceLanguageId;
    /**
     * id of the deviceDesc row
     */
    private String dataId;
    private String language;
    private String productName;
    private String manufacturer;
    private String defaultName;
    private String stepInfo;

    public DeviceLanguage() {
    }

    public String getDeviceLanguageId() {
        return deviceLanguageId;
    }

    public void setDeviceLanguageId(String deviceLanguageId) {
        this.deviceLanguageId = deviceLanguageId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    @Override
    public String toString() {
        return "DeviceLanguage{" +
            "deviceLanguageId='" + deviceLanguageId + '\'' +
            ", dataId='" + dataId + '\'' +
            ", language='" + language + '\'' +
            ", productName='" + productName + '\'' +
            ", manufacturer='" + manufacturer + '\'' +
            ", defaultName='" + defaultName + '\'' +
            ", stepInfo='" + stepInfo + '\'' +
            "} " + super.toString();
    }
}
