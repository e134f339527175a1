/*
 * Int codes for kinds of login; 0, 1, 3 and 4 are in use and 2 is unassigned here.
 */
package com.zenlavex.homemate.data;

/**
 * Login Type
 */

public class LoginType {
    /**
     * 0 is also the default of an unset int field, so an uninitialised login type reads as this
     * value.
     */
    public static final int LOGIN_LOGINVIEW = 0x00;
    /**
     * 登录adminId
     */
    public static final int LOGIN_ADMIN = 0x01;

    /**
     * 登录familyId
     */
    public static final int LOGIN_FAMILY = 0x03;

    /**
     * 只是校验版本,用户名密码有效性
     */
    public static final int VERIFY_USERNAME_PASSWORD = 0x04;
}
