/*
 * Describes one tab of the bottom navigation bar for a factory: its position, version code,
 * default and selected icons, default and selected font colours, and the view it opens. Apart from
 * accessors and toString, the only logic is in getSelectedFontColor. When
 * AppTool.isHomeMateBySource() reports true, that getter replaces the stored selected colour with
 * a fixed value. Any code that reads the tab's selected colour should therefore go through the
 * getter rather than the field.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.AppTool;

/**
 * 底部导航栏标签配置
 */
public class AppNaviTab extends BaseBo {

    /**
     * Named ids for the default home, scene, secure, my and voice tabs.
     */
    public transient static final String ID_HOME_DEFAULT = "home_default";
    public transient static final String ID_SCENE_DEFAULT = "scene_default";
    public transient static final String ID_SECURE_DEFAULT = "secure_default";
    public transient static final String ID_MY_DEFAULT = "my_default";
    public transient static final String ID_VOICE_DEFAULT = "voice_default";
    public transient static final int VIEW_ID_TYPE_COUNT = 2;

    /**
     * From here on, each constant holds the name of the field it matches, for example "naviTabId"
     * for naviTabId and "selectedFontColor" for selectedFontColor.
     */
    public transient static final String NAVI_TAB_ID = "naviTabId";
    public transient static final String FACTORY_ID = "factoryId";
    public transient static final String SEQUENCE = "sequence";
    public transient static final String VER_CODE = "verCode";
    public transient static final String DEFAULT_ICON_URL = "defaultIconUrl";
    public transient static final String SELECTED_ICON_URL = "selectedIconUrl";
    public transient static final String DEFAULT_FONT_COLOR = "defaultFontColor";
    public transient static final String SELECTED_FONT_COLOR = "selectedFontColor";
    public transient static final String VIEW_ID = "viewId";


    private static final long serialVersionUID = 6769260426930334695L;

    private String naviTabId;

    private String factoryId;
    /**
     * 每个模块的index
     */
    private int sequence;
    /**
     * 版本号
     */
    private int verCode;
    /**
     * 默认图标url
     */
    private String defaultIconUrl;

    /**
     * 选中的图标url
     */
    private String selectedIconUrl;

    /**
     * 默认字体颜色
     */
    private String defaultFontColor;

    /**
     * 选中字体颜色
     */
    private String selectedFontColor;

    /**
     * 视图id
     */
    private String viewId;

    public String getNaviTabId() {
        return naviTabId;
    }

    public void setNaviTabId(String naviTabId) {
        this.naviTabId = naviTabId;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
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

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getDefaultFontColor() {
        return defaultFontColor;
    }

    public void setDefaultFontColor(String defaultFontColor) {
        this.defaultFontColor = defaultFontColor;
    }

    public String getSelectedFontColor() {
        // When the source check passes, the stored selectedFontColor is ignored and the hex colour
        // string "#F18F00" is returned. Otherwise the stored value comes back and may be null.
        // setSelectedFontColor still stores whatever it is given in both cases, so the stored
        // value reappears as soon as the check returns false.
        if (AppTool.isHomeMateBySource()) {
            return "#F18F00";
        }
        return selectedFontColor;
    }

    public void setSelectedFontColor(String selectedFontColor) {
        this.selectedFontColor = selectedFontColor;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        // Prints the raw selectedFontColor field rather than getSelectedFontColor(), so the logged
        // colour can differ from what the getter returns. It ends with the BaseBo string from
        // super.toString().
        return "AppNaviTab{" +
                "naviTabId='" + naviTabId + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", sequence=" + sequence +
                ", verCode=" + verCode +
                ", defaultIconUrl='" + defaultIconUrl + '\'' +
                ", selectedIconUrl='" + selectedIconUrl + '\'' +
                ", defaultFontColor='" + defaultFontColor + '\'' +
                ", selectedFontColor='" + selectedFontColor + '\'' +
                ", viewId='" + viewId + '\'' +
                "} " + super.toString();
    }
}
