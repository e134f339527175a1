/*
 * Codes for arm state (armed 0, disarmed 1, counting down 2) and alarm state (normal 0, triggered
 * 1); both groups reuse 0 and 1.
 */
package com.zenlavex.homemate.data;

public class ArmType {
    /**
     * 0.布防状态
     */
    public static final int ARMING = 0;
    /**
     * 撤防状态
     */
    public static final int DISARMING = 1;

    /**
     * 正在布防倒计时，还未布防
     */
    public static final int ARMING_60S = 2;


    /**
     * 一般状态
     */
    public static final int NORMAL = 0;
    /**
     * 触发报警状态
     */
    public static final int HAPPENING = 1;


}
