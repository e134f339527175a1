package com.zenlavex.homemate.bo;

/**
 * 设备品牌 (table deviceBrand).
 */
public class DeviceBrand extends BaseBo {
    private static final long serialVersionUID = 4395952061231751148L;

    private String brandId;
    private int brandType;
    private int deviceType;
    private String brandName;
    private String language;
    private int sequence;

    public DeviceBrand() {
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "DeviceBrand{" +
            "brandId='" + brandId + '\'' +
            ", brandType=" + brandType +
            ", deviceType=" + deviceType +
            ", brandName='" + brandName + '\'' +
            ", language='" + language + '\'' +
            ", sequence=" + sequence +
            "} " + super.toString();
    }
}
