package com.zenlavex.homemate.bo;

/**
 * 账号 (table account).
 */
public class Account extends BaseBo {
    private static final long serialVersionUID = 5674044986038179712L;

    private String userId;
    private String password;
    private String familyId;
    private String phone;
    private String email;
    private int userType;
    private int registerType;
    private int idc;
    private String country;
    private String state;
    private String city;

    public Account() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getIdc() {
        return idc;
    }

    public void setIdc(int idc) {
        this.idc = idc;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "Account{" +
            "userId='" + userId + '\'' +
            ", password='" + password + '\'' +
            ", familyId='" + familyId + '\'' +
            ", phone='" + phone + '\'' +
            ", email='" + email + '\'' +
            ", userType=" + userType +
            ", registerType=" + registerType +
            ", idc=" + idc +
            ", country='" + country + '\'' +
            ", state='" + state + '\'' +
            ", city='" + city + '\'' +
            "} " + super.toString();
    }
}
