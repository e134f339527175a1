package com.zenlavex.homemate.bo;

/**
 * 产品类型的多语言文字 (table appProductTypeLanguage).
 */
public class AppProductTypeLanguage extends BaseBo {
    private static final long serialVersionUID = 2166022086071850116L;

    private String id;
    private String productNameId;
    private String language;
    private String productName;
    private String deviceType;
    private String productType;
    private String preProductType;
    private int level;

    public AppProductTypeLanguage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductNameId() {
        return productNameId;
    }

    public void setProductNameId(String productNameId) {
        this.productNameId = productNameId;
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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPreProductType() {
        return preProductType;
    }

    public void setPreProductType(String preProductType) {
        this.preProductType = preProductType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "AppProductTypeLanguage{" +
            "id='" + id + '\'' +
            ", productNameId='" + productNameId + '\'' +
            ", language='" + language + '\'' +
            ", productName='" + productName + '\'' +
            ", deviceType='" + deviceType + '\'' +
            ", productType='" + productType + '\'' +
            ", preProductType='" + preProductType + '\'' +
            ", level=" + level +
            "} " + super.toString();
    }
}
