/*
 * Int codes for the kind of a timing, running without gaps from 0 for a plain timing up to 5 for a
 * linkage timing.
 */
package com.zenlavex.homemate.data;

public class TimingType {
    //////////定时类型///////////////
    /**
     * 普通定时
     */
    public static final int NORMAL = 0;
    public static final int MODE = 1;
    /**
     * 订阅
     */
    public static final int SUBSCRIBE = 2;
    /**
     * 情景定时
     */
    public static final int SCENE = 3;

    /**
     * 安防定时
     */
    public static final int SECURITY = 4;
    /**
     * 联动定时
     */
    public static final int LINKAGE_TIMING = 5;


}
