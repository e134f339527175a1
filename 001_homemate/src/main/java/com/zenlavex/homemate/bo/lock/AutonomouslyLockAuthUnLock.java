/*
 * Adds three values to a BLE lock authorised unlock: an unencrypted password, the type of how the
 * password was generated, and a password. They are stored as given, and nothing here converts one
 * into another.
 */
package com.zenlavex.homemate.bo.lock;

/**
 * 自主锁授权解锁bo
 */
public class AutonomouslyLockAuthUnLock extends BleLockAuthUnLock {

    /**
     * Independent of password: setting one does not update the other.
     */
    private String unencryptedPassword;
    private int pwdGenerateType;//密码生成类型
    private String password;

    public String getUnencryptedPassword() {
        return unencryptedPassword;
    }

    public void setUnencryptedPassword(String unencryptedPassword) {
        this.unencryptedPassword = unencryptedPassword;
    }

    public int getPwdGenerateType() {
        return pwdGenerateType;
    }

    public void setPwdGenerateType(int pwdGenerateType) {
        this.pwdGenerateType = pwdGenerateType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


}
