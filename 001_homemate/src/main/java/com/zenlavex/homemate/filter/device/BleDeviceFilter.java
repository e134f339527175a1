package com.zenlavex.homemate.filter.device;

import com.zenlavex.homemate.filter.unbound.UnboundBlueDeviceFilter;

/**
 * The device filter of DeviceDao: hides Bluetooth sub-devices (type 107) that the current family
 * has not bound (the rule of {@link UnboundBlueDeviceFilter}).
 */
public class BleDeviceFilter extends UnboundBlueDeviceFilter {
}
