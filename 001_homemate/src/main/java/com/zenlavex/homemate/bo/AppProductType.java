/*
 * Holds one product category entry of the app configuration, tied to a factory and stored per
 * language. Entries link to each other: preProductTypeId names the parent entry, level records the
 * entry's tier, and sequence is its sort value. Each entry also carries a product name id, an
 * optional custom name, small and detail icon URLs, a view URL and a version code. There is no
 * logic beyond the getters and setters and a toString that also prints the inherited BaseBo part.
 * Code that walks the category tree does so through these fields alone.
 */
package com.zenlavex.homemate.bo;

/**
 * app产品分类配置(支持多语言)
 */
public class AppProductType extends BaseBo {

    /**
     * Each constant holds the exact name of the field it stands for; CUSTOMNAME, for example, maps
     * to customName and PRE_PRODUCT_TYPE_ID to preProductTypeId.
     */
    public transient static final String FACTORY_ID = "factoryId";
    public transient static final String PRODUCT_TYPE_ID = "productTypeId";
    public transient static final String VER_CODE = "verCode";
    public transient static final String LANGUAGE = "language";
    public transient static final String PRE_PRODUCT_TYPE_ID = "preProductTypeId";
    public transient static final String PRODUCT_NAME_ID = "productNameId";
    public transient static final String SMALL_ICON_URL = "smallIconUrl";
    public transient static final String DETAIL_ICON_URL = "detailIconUrl";
    public transient static final String SEQUENCE = "sequence";
    public transient static final String VIEW_URL = "viewUrl";
    public transient static final String LEVEL = "level";
    public transient static final String CUSTOMNAME = "customName";

    private static final long serialVersionUID = -2817705678331661943L;

    /**
     * 厂家Id
     */
    private String factoryId;

    /**
     * 配置类型Id(当前配置)
     */
    private String productTypeId;

    /**
     * 版本号
     */
    private int verCode;

    /**
     * 语言
     */
    private String language;

    /**
     * 上一个配置类型(父配置)
     */
    private String preProductTypeId;

    /**
     * 产品名称Id
     */
    private String productNameId;

    /**
     * 小图标
     */
    private String smallIconUrl;

    /**
     * 详情图标
     */
    private String detailIconUrl;

    /**
     * 排序
     */
    private int sequence;

    /**
     * 视图url
     */
    private String viewUrl;

    /**
     * 级别
     */
    private int level;

    /**
     * 自定义名称
     */
    private String customName;

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPreProductTypeId() {
        return preProductTypeId;
    }

    public void setPreProductTypeId(String preProductTypeId) {
        this.preProductTypeId = preProductTypeId;
    }

    public String getProductNameId() {
        return productNameId;
    }

    public void setProductNameId(String productNameId) {
        this.productNameId = productNameId;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getDetailIconUrl() {
        return detailIconUrl;
    }

    public void setDetailIconUrl(String detailIconUrl) {
        this.detailIconUrl = detailIconUrl;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    @Override
    public String toString() {
        // Prints every field, with string values in quotes. It then appends super.toString(), so
        // the inherited BaseBo values appear after the closing brace.
        return "AppProductType{" +
                "factoryId='" + factoryId + '\'' +
                ", productTypeId='" + productTypeId + '\'' +
                ", verCode=" + verCode +
                ", language='" + language + '\'' +
                ", preProductTypeId='" + preProductTypeId + '\'' +
                ", productNameId='" + productNameId + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", detailIconUrl='" + detailIconUrl + '\'' +
                ", sequence=" + sequence +
                ", viewUrl='" + viewUrl + '\'' +
                ", level=" + level +
                ", customName='" + customName + '\'' +
                "} " + super.toString();
    }
}
