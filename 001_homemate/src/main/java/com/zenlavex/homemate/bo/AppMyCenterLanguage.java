package com.zenlavex.homemate.bo;

/**
 * 个人中心项的多语言文字 (table appMyCenterLanguage).
 */
public class AppMyCenterLanguage extends BaseBo {
    private static final long serialVersionUID = 4668428746069377224L;

    private String id;
    private String myCenterId;
    private String language;
    private String name;

    public AppMyCenterLanguage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyCenterId() {
        return myCenterId;
    }

    public void setMyCenterId(String myCenterId) {
        this.myCenterId = myCenterId;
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
        return "AppMyCenterLanguage{" +
            "id='" + id + '\'' +
            ", myCenterId='" + myCenterId + '\'' +
            ", language='" + language + '\'' +
            ", name='" + name + '\'' +
            "} " + super.toString();
    }
}
