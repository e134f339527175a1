package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * Devices by their user-set position (sequence), smallest first; equal positions by creation time.
 */
public class DeviceSequenceSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        int result = Integer.compare(lhs.getSequence(), rhs.getSequence());
        return result != 0 ? result : Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
    }
}
