package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Payload of the user info query.
 */
public class BleQueryUserInfo extends BaseBleCmd {

    private int userId;

    public BleQueryUserInfo() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BleQueryUserInfo{" +
            "userId=" + userId +
            "} ";
    }
}
