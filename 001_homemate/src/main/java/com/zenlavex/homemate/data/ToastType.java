/*
 * Int codes for a toast: its icon kind (0 right, 1 error, 2 wait, 3 text only) and its duration (0
 * short, 1 long), where ERROR and LONG share the value 1.
 */
package com.zenlavex.homemate.data;

public class ToastType {
    /**
     * 正确
     */
    public static final int RIGHT = 0;
    /**
     * 错误
     */
    public static final int ERROR = 1;
    /**
     * 等待
     */
    public static final int WAIT = 2;
    /**
     * 只有文字
     */
    public static final int NULL = 3;
    /**
     * 时间长
     */
    public static final int LONG = 1;
    /**
     * 时间短
     */
    public static final int SHORT = 0;
}
