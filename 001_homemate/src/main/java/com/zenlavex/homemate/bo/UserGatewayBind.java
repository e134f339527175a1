package com.zenlavex.homemate.bo;

/**
 * 用户网关绑定 (table userGatewayBind).
 */
public class UserGatewayBind extends BaseBo {
    private static final long serialVersionUID = 6717945087287597989L;

    private String bindId;
    private String userId;
    private String longitude;
    private String latotide;
    private String country;
    private String city;
    private String state;
    private int userType;
    private String familyId;

    public UserGatewayBind() {
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatotide() {
        return latotide;
    }

    public void setLatotide(String latotide) {
        this.latotide = latotide;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public String toString() {
        return "UserGatewayBind{" +
            "bindId='" + bindId + '\'' +
            ", userId='" + userId + '\'' +
            ", longitude='" + longitude + '\'' +
            ", latotide='" + latotide + '\'' +
            ", country='" + country + '\'' +
            ", city='" + city + '\'' +
            ", state='" + state + '\'' +
            ", userType=" + userType +
            ", familyId='" + familyId + '\'' +
            "} " + super.toString();
    }
}
