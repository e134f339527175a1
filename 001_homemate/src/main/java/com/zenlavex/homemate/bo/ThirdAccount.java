package com.zenlavex.homemate.bo;

/**
 * 第三方账号 (table thirdAccount).
 */
public class ThirdAccount extends BaseBo {
    private static final long serialVersionUID = 4691870541288659623L;

    private String thirdAccountId;
    private String userId;
    /**
     * 第三方账号id
     */
    private String thirdId;
    private String thirdUserName;
    private String token;
    /**
     * 头像
     */
    private String file;
    private int userType;
    private String phone;
    private int registerType;

    public ThirdAccount() {
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    @Override
    public String toString() {
        return "ThirdAccount{" +
            "thirdAccountId='" + thirdAccountId + '\'' +
            ", userId='" + userId + '\'' +
            ", thirdId='" + thirdId + '\'' +
            ", thirdUserName='" + thirdUserName + '\'' +
            ", token='" + token + '\'' +
            ", file='" + file + '\'' +
            ", userType=" + userType +
            ", phone='" + phone + '\'' +
            ", registerType=" + registerType +
            "} " + super.toString();
    }
}
