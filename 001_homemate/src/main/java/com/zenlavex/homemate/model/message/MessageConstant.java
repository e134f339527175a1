/*
 * Message-type codes for filtering user messages, and the key under which the chosen filter is
 * stored. QueryUserMessage sends COMMON_MESSAGE_TYPE_ALL (-1) as the string "-1" in every
 * common-message request, so those queries ask for all types.
 */
package com.zenlavex.homemate.model.message;

public class MessageConstant {

    /**所有消息们*/
    public static final int COMMON_MESSAGE_TYPE_ALL = -1;

    /**
     * 警报
     */
    public static final int COMMON_MESSAGE_TYPE_ALARM = 1;


    /**
     * 系统消息
     */
    public static final int COMMON_MESSAGE_TYPE_SYSTEM = 2;

    /**
     * 设备电量低
     */
    public static final int COMMON_MESSAGE_TYPE_LOW_POWER = 3;

    /**
     * 设备状态消息
     */
    public static final int COMMON_MESSAGE_TYPE_DEVICE_STATE = 4;

    /**
     * 定时器提醒消息
     */
    public static final int COMMON_MESSAGE_TYPE_TIMING_REMIND = 5;

    /**
     * App升级信息消息
     */
    public static final int COMMON_MESSAGE_TYPE_APP_UPGRADE = 6;


    /**消息筛选*/
    public static final String KEY_COMMON_MESSAGE_TYPE = "key_common_message_type";
}
