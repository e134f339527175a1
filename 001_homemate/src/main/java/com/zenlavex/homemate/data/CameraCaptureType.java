/*
 * Hex codes for what triggers a camera capture: picture change or abnormal sound.
 */
package com.zenlavex.homemate.data;

public class CameraCaptureType {
    /**
     * 画面变化抓图
     */
    public static final int PICYUTR_CHANGE = 0x01;

    /**
     * 声音异常
     */
    public static final int ABNORMAL_VOICE = 0x02;

}
