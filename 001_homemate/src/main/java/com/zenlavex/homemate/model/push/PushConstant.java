/*
 * Holds the string channel identifiers for common messages, app upgrade pushes and app upgrade
 * completion pushes.
 */
package com.zenlavex.homemate.model.push;

public class PushConstant {

    /**
     * 通用消息
     */
    public static final String CHANNEL_ID_COMMON = "201";

    /**
     * APP升级
     */
    public static final String CHANNEL_ID_APP_UPGRADE = "202";

    /**
     * APP升级完成
     */
    public static final String CHANNEL_ID_APP_UPGRADE_FIINISH = "203";
}
