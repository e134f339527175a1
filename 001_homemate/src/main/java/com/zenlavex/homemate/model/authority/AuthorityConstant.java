package com.zenlavex.homemate.model.authority;

/**
 * <p>
 * Description:权限相关的常量
 * <p>
 **/

public class AuthorityConstant {
    /**
     * 不允许
     */
    public static final int AUTHORITY_NOT_ALLOW = 0;
    /**
     * 允许
     */
    public static final int AUTHORITY_ALLOW = 1;
    /**
     * 房间
     */
    public static final int AUTHORITY_TYPE_ROOM = 0;
    /**
     * 设备
     */
    public static final int AUTHORITY_TYPE_DEVICE = 1;
    /**
     * 情景
     */
    public static final int AUTHORITY_TYPE_SCENE = 2;
}
