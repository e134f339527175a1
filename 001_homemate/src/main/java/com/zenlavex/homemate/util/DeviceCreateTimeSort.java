package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * Devices by creation time, oldest first.
 */
public class DeviceCreateTimeSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
    }
}
