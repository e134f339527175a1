/*
 * Tells listeners whether a lock-side BLE step or a server step failed.
 */
package com.zenlavex.homemate.model.ble;

/**
 * 失败信息来自蓝牙或者服务器，或者http请求中
 */

public enum FailType {
    BLE,
    SERVER,
    HTTP
}
