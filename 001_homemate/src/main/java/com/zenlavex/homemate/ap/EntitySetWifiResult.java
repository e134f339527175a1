package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * Reply of the device to CMD_SET_WIFI: result 0 (ApConstant.RESULT_SUCCESS) or 1 with a reason.
 */
public class EntitySetWifiResult implements Serializable {

    private int cmd;
    private int result;
    private String reason;

    @Override
    public String toString() {
        return "EntitySetWifiResult{cmd=" + cmd + ", result=" + result + ", reason='" + reason + "'}";
    }
}
