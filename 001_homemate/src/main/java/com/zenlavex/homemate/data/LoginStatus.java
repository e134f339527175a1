package com.zenlavex.homemate.data;

/**
 * Login status
 */

public class LoginStatus {
    /**
     * 使用serialID登录链接服务器成功(如果未绑定,绑定该设备)
     */
    public static final int SUCCESS = 0;

    /**
     * 失败
     */
    public static final int FAIL = -1;

    /**
     * 此用户不在网关中(校验超时)
     */
    public static final int NOT_USER_GATEWAY = 1;

    /**
     * 重置网关,受到其它App的延请要求退出当前账号
     */
    public static final int LOGOUT = 2;

    /**
     * 无此用户.
     */
    public static final int NO_USER = 3;

    /**
     * 密码或者用户名不正确.
     */
    public static final int USERNAME_OR_PASSWORD_WRONG = 12;
}
