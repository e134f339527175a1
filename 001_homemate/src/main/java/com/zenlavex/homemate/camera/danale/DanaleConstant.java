/*
 * Integer constants for a login attempt limit and two Danale platform error codes.
 */
package com.zenlavex.homemate.camera.danale;

/**
 * 大拿相关常量
 */

public class DanaleConstant {
    public static final int MAX_LOGIN_COUNT = 2;

    public static final int TOKEN_ORVERDUE_ERROR_CODE = 1005;//token过期

    public static final int DEVICE_HAD_NOT_BIND_ERROR_CODE = 5007;//设备未绑定
}
