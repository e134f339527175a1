package com.zenlavex.homemate.ble.constant;

/**
 * Mode a received BLE packet is dispatched in.
 */
public enum BleMode {
    NORMAL
}
