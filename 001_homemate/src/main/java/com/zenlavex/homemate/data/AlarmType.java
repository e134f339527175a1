/*
 * Integer codes for arming (0) and disarming (1) the alarm.
 */
package com.zenlavex.homemate.data;

public class AlarmType {
    /**
     * 布防
     */
    public static final int CHECK_ALARM = 0;
    /**
     * 撤防
     */
    public static final int CANCEL_CHECK_ALARM = 1;
}
