package com.zenlavex.homemate.bo;

/**
 * 服务项的多语言文字 (table appServiceLanguage).
 */
public class AppServiceLanguage extends BaseBo {
    private static final long serialVersionUID = 1368758011042912840L;

    private String id;
    private String serviceId;
    private String language;
    private String name;

    public AppServiceLanguage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AppServiceLanguage{" +
            "id='" + id + '\'' +
            ", serviceId='" + serviceId + '\'' +
            ", language='" + language + '\'' +
            ", name='" + name + '\'' +
            "} " + super.toString();
    }
}
