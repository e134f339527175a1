package com.zenlavex.homemate.data;

/**
 * 联动输出参数类型.
 */

public class LinkageOutputType {
    /**
     * 正常
     */
    public static final int NORMAL = 0x00;

    /**
     * 布防
     */
    public static final int ARMING = 0x01;

    /**
     * 撤防
     */
    public static final int DISARMING = 0x02;
}
