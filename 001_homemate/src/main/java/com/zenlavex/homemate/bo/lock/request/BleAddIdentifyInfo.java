package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Payload of the add and delete identify commands.
 */
public class BleAddIdentifyInfo extends BaseBleCmd {

    private int userId;
    /**
     * e.g. "pwd1", "pwd2" or a fingerprint item
     */
    private String item;
    /**
     * the password, for password items
     */
    private String value;

    public BleAddIdentifyInfo() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BleAddIdentifyInfo{" +
            "userId=" + userId +
            ", item='" + item + '\'' +
            ", value='" + value + '\'' +
            "} ";
    }
}
