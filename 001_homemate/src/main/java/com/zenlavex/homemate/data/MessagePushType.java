/*
 * Assigns int codes to push-message kinds and settings, mixing hex and decimal literals. In
 * decimal they cover 0 to 12, 15, 17 to 24 and 27, each used once, so 13, 14, 16, 25 and 26 are
 * free. ARM_DISARM_VOICE_SET is 0x13 (19), which sits between DEVICE_ARM_VOICE_SET at decimal 18
 * and DEVICE_ARM_VIBRATION_SET at 20.
 */
package com.zenlavex.homemate.data;

/**
 * 消息类型.
 */

public class MessagePushType {
    /**
     * 全体定时器
     */
    public static final int All_TIMER_TYPE = 0x00;
    /**
     * 单个定时器
     */
    public static final int SINGLE_TIMER_TYPE = 0x01;
    /**
     * 全体传感器
     */
    public static final int ALL_SENSOR_TYPE = 0x02;
    /**
     * 单个传感器
     */
    public static final int SINGLE_SENSOR_TYPE = 0x03;
    /**
     * 门锁状态推送提醒
     */
    public static final int DEVICE_SMART_LOCK = 4;

    /**
     * 门锁开锁未锁门通知提醒
     */
    public static final int DEVICE_LOCK_REMIND = 5;

    /**
     * 门锁开锁后溜门通知提醒
     */
    public static final int DEVICE_LOCKED_REMIND = 6;

    /**
     * 门锁开锁后溜门通知提醒
     */
    public static final int DEVICE_LOCK_OPEN_REMIND = 7;

    /**
     * 配电箱漏电提醒
     */
    public static final int DISTRIBUTION_BOX_REMIND = 8;

    /**
     * 9 follows DISTRIBUTION_BOX_REMIND (8) and precedes DEVICE_ALLONE_STB_REMIND (10); codes must
     * stay unique, because each stands for one message kind.
     */
    public static final int CO_OR_FORMALIN_REMIND = 9;

    /**
     * AllOne STB 通知
     */
    public static final int DEVICE_ALLONE_STB_REMIND = 10;

    /**
     * 全体电量提醒
     */
    public static final int All_ENERGY_REMIND_TYPE = 0x0b;
    /**
     * 单个电量提醒
     */
    public static final int SINGLE_ENERGY_REMIND_TYPE = 0x0c;
    /**
     * 安防定时任务提醒
     */
    public static final int SECURITY_TIMING_REMINDER = 0x0f;

    /**
     * 小欧语音控制结果推送
     */
    public static final int XIAOOU_PUSH_REMINDER = 0x11;

    /**
     * 布撤防结果语音播报用户设置
     */
    public static final int ARM_DISARM_VOICE_SET = 0x13;

    /**
     * 警报时声音开关设置
     */
    public static final int DEVICE_ARM_VOICE_SET = 18;

    /**
     * 警报时震动开关设置
     */
    public static final int DEVICE_ARM_VIBRATION_SET = 20;

    /**
     * 喝水提醒推送
     */
    public static final int DRINK_WATER_REMIND_TYPE = 0x15;

    /**
     * 安防语音播报重复次数
     */
    public static final int SECURITY_VOICE_REPEAT = 0x16;

    /**
     * 门磁关闭
     */
    public static final int T1_MAGENTIC_DETECT = 0x17;

    /**
     * 智能门锁防胁迫消息通知
     **/
    public static final int SMART_LOCK_NOT_GO_HOME = 0x18;

    /**
     * 报警器自检提醒
     */
    public static final int LEAKAGE_SELF_CHECK = 0x1b;
}
