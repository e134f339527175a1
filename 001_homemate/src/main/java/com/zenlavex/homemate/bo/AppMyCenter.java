/*
 * Plain data holder for one configuration entry of the "my" page. It is identified by myCenterId
 * and factoryId, placed by groupIndex and sequence, and carries a version code, an icon URL and a
 * view id. It has no logic beyond its accessors and toString.
 */
package com.zenlavex.homemate.bo;

/**
 * "我的"页面配置项
 */
public class AppMyCenter extends BaseBo {

    /**
     * Each constant spells out the name of the field it matches, so callers can refer to these
     * fields by name through them.
     */
    public transient static final String MY_CENTER_ID = "myCenterId";
    public transient static final String FACTORY_ID = "factoryId";
    public transient static final String GROUP_INDEX = "groupIndex";
    public transient static final String SEQUENCE = "sequence";
    public transient static final String VER_CODE = "verCode";
    public transient static final String ICON_URL = "iconUrl";
    public transient static final String VIEW_ID = "viewId";

    private static final long serialVersionUID = -7481149122171746338L;

    private String myCenterId;
    private String factoryId;

    /**
     * 组索引
     */
    private int groupIndex;
    private int sequence;
    /**
     * 版本号
     */
    private int verCode;

    /**
     * 图标
     */
    private String iconUrl;

    /**
     * 视图id
     */
    private String viewId;

    public String getMyCenterId() {
        return myCenterId;
    }

    public void setMyCenterId(String myCenterId) {
        this.myCenterId = myCenterId;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Lists only this class's own fields. The inherited BaseBo values are not printed, unlike
     * AppNaviTab and AppProductType, which append super.toString().
     */
    @Override
    public String toString() {
        return "AppMyCenter{" +
                "myCenterId='" + myCenterId + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", groupIndex=" + groupIndex +
                ", sequence=" + sequence +
                ", verCode=" + verCode +
                ", iconUrl='" + iconUrl + '\'' +
                ", viewId='" + viewId + '\'' +
                '}';
    }
}
