/*
 * Holds one service entry of the app configuration: id, factory, name, group, group index,
 * sequence, version code, icon and view. Apart from accessors, its only logic is a field-by-field
 * equals. That method first replaces any null string field of this object with "". It then
 * compares the six strings with StringUtil.isTextEqual and the three ints directly, so the call
 * itself can change this instance's fields.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/**
 * app服务配置项
 */
public class AppService extends BaseBo {

    /**
     * SERVICE_ID holds the field name "id", not "serviceId"; the other constants spell the names
     * of their fields exactly.
     */
    public transient static final String SERVICE_ID = "id";
    public transient static final String FACTORY_ID = "factoryId";
    public transient static final String NAME = "name";
    public transient static final String GROUP_ID = "groupId";
    public transient static final String GROUP_INDEX = "groupIndex";
    public transient static final String SEQUENCE = "sequence";
    public transient static final String VER_CODE = "verCode";
    public transient static final String ICON_URL = "iconUrl";
    public transient static final String VIEW_ID = "viewId";

    private static final long serialVersionUID = -7481149122171746338L;

    private String id;
    private String factoryId;
    private String name;
    /**
     * 组合ID
     */
    private String groupId;
    /**
     * 组合列表索引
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        AppService appService = (AppService) o;
        // Nulls on this side become "" and stay that way after the call. A service whose name was
        // null, for example, returns "" from getName() once equals has run. The other object's
        // fields are read as they are.
        if (id == null) {
            id = "";
        }
        if (factoryId == null) {
            factoryId = "";
        }
        if (name == null) {
            name = "";
        }
        if (groupId == null) {
            groupId = "";
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        if (viewId == null) {
            viewId = "";
        }
        // All six strings plus groupIndex, sequence and verCode must match. Inherited BaseBo
        // fields are not compared.
        return StringUtil.isTextEqual(id, appService.getId())
                && StringUtil.isTextEqual(factoryId, appService.getFactoryId())
                && StringUtil.isTextEqual(name, appService.getName())
                && StringUtil.isTextEqual(groupId, appService.getGroupId())
                && StringUtil.isTextEqual(iconUrl, appService.getIconUrl())
                && StringUtil.isTextEqual(viewId, appService.getViewId())
                && groupIndex == appService.getGroupIndex()
                && sequence == appService.getSequence()
                && verCode == appService.getVerCode();
    }
}
