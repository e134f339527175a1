/*
 * Two pairs of int flags for a timing: whether it has run (0 executed, 1 not) and whether it is
 * active (0 paused, 1 in effect).
 */
package com.zenlavex.homemate.data;

public class TimingConstant {

    /**
     * 定时已执行
     */
    public static final int TIMEING_EXECUTED = 0;
    /**
     * 定时未执行
     */
    public static final int TIMEING_NOT_EXECUT = 1;

    /**
     * 暂停
     */
    public static final int TIMEING_PAUSE = 0;
    /**
     * 生效
     */
    public static final int TIMEING_EFFECT = 1;
}
