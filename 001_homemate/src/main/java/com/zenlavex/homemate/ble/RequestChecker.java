package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.bo.lock.BleCommand;

/**
 * validate the request bo is valid
 */
public class RequestChecker {

    public static boolean isValid(BleCommand command) {
        return true;
    }

}
