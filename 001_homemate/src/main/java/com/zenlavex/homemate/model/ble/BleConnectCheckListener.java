/*
 * Callbacks for the conditions that can stop a Bluetooth connection attempt before scanning
 * begins.
 */
package com.zenlavex.homemate.model.ble;

interface BleConnectCheckListener {
    /**
     * 设备不支持蓝牙
     */
    void onBleNotSupport();

    /**
     * 蓝牙未开启
     */
    void onBleNotOpen();

    /**
     * 蓝牙状态异常
     */
    void onBleStateError();

    /**
     * 蓝牙权限不够
     */
    void onBlePermissionDenied();

    /**
     * 位置服务未打开
     */
    void onLocationNotOpen();
}
