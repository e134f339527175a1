package com.zenlavex.homemate.data;

/**
 * 消息推送开关状态.
 */

public class MessagePushStatus {
    /**
     * push开启状态
     */
    public static final int ON = 0x00;
    /**
     * push关闭状态
     */
    public static final int OFF = 0x01;
}
