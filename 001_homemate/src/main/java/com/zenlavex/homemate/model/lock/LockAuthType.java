/*
 * Holds four int constants, 0 to 3, one for each start, effect and end time combination named
 * below.
 */
package com.zenlavex.homemate.model.lock;

public class LockAuthType {

    public static final int SET_STARTTIME_EFFECTTIME = 0;
    public static final int SET_STARTTIME_ENDTIME = 1;
    public static final int SET_EFFECTTIME=2;
    public static final int SET_ENDTIME=3;
}
