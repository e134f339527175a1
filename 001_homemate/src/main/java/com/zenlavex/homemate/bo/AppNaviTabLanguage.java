package com.zenlavex.homemate.bo;

/**
 * 导航栏的多语言文字 (table appNaviTabLanguage).
 */
public class AppNaviTabLanguage extends BaseBo {
    private static final long serialVersionUID = 6869159420896862973L;

    private String id;
    private String naviTabId;
    private String language;
    private String naviName;

    public AppNaviTabLanguage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNaviTabId() {
        return naviTabId;
    }

    public void setNaviTabId(String naviTabId) {
        this.naviTabId = naviTabId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNaviName() {
        return naviName;
    }

    public void setNaviName(String naviName) {
        this.naviName = naviName;
    }

    @Override
    public String toString() {
        return "AppNaviTabLanguage{" +
            "id='" + id + '\'' +
            ", naviTabId='" + naviTabId + '\'' +
            ", language='" + language + '\'' +
            ", naviName='" + naviName + '\'' +
            "} " + super.toString();
    }
}
