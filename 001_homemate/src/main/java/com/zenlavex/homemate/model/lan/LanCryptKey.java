/*
 * Serializable holder for one family's LAN encryption settings: the family id, a numeric crypt
 * method and the key string. It has plain getters and setters and a toString that lists all three.
 */
package com.zenlavex.homemate.model.lan;

import java.io.Serializable;

public class LanCryptKey implements Serializable{
    private String familyId;
    /**
     * Kept as an int code, and nothing in this class gives its values a meaning.
     */
    private int cryptMethod;
    private String cryptKey;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getCryptMethod() {
        return cryptMethod;
    }

    public void setCryptMethod(int cryptMethod) {
        this.cryptMethod = cryptMethod;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    @Override
    public String toString() {
        return "LanCryptKey{" +
                "familyId='" + familyId + '\'' +
                ", cryptMethod=" + cryptMethod +
                ", cryptKey='" + cryptKey + '\'' +
                '}';
    }
}
