package com.zenlavex.homemate.data;

/**
 * 遥控按键动作.
 */

public class KeyAction {
    /**
     * 单击
     */
    public static final int SINGLE_CLICK = 0x00;
    /**
     * 双击
     */
    public static final int DOUBLE_SINGLE = 0x01;
    /**
     * 长按
     */
    public static final int KEEP_TOUCH = 0x02;
    /**
     * 释放按键
     */
    public static final int RELEASE_KEY = 0x03;
}
