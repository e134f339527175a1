/*
 * Holds one terminal record: an identifier, a phone name, and the update time as both text and
 * seconds. Gson fills it from the data array in QueryUserTerminalDevice.
 */
package com.zenlavex.homemate.model.user;

import java.io.Serializable;

public class TerminalInfo implements Serializable {

    private String identifier;
    private String phoneName;
    private String updateTime;
    private long updateTimeSec;

    /**
     * These are static, so neither Java serialization nor Gson includes them. They give the key
     * names that match the identifier and phoneName fields.
     */
    public static final transient String IDENTIFIER = "identifier";
    public static final transient String PHONE_NAME = "phoneName";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public long getUpdateTimeSec() {
        return updateTimeSec;
    }

    public void setUpdateTimeSec(long updateTimeSec) {
        this.updateTimeSec = updateTimeSec;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // updateTimeSec is printed in quotes like the string fields, even though it is a long.
        return "TerminalInfo{" +
                "identifier='" + identifier + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateTimeSec='" + updateTimeSec + '\'' +
                '}';
    }
}
