package com.zenlavex.homemate.sort.comparator;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * Devices grouped by device type (ascending), each group oldest first.
 */
public class DeviceComparator implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        int result = Integer.compare(lhs.getDeviceType(), rhs.getDeviceType());
        return result != 0 ? result : Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
    }
}
