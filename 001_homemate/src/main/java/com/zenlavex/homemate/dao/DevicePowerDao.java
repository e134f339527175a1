/*
 * Exposes one eagerly created shared instance through getInstance, with a single update entry
 * point taking a DevicePower.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.model.power.DevicePower;

public class DevicePowerDao {

    private static DevicePowerDao ourInstance = new DevicePowerDao();

    public static DevicePowerDao getInstance() {
        return ourInstance;
    }

    private DevicePowerDao() {
    }

    public void updDevicePower(DevicePower devicePower) {
    }
}
