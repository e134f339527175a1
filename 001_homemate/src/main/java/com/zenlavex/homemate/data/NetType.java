/*
 * Int codes for network type; ETHERNET at 3 sits between GPRS at 2 and GPRS_2 at 4, so the values
 * do not order by generation.
 */
package com.zenlavex.homemate.data;

/**
 * 网络类型。<br>
 * {@link #WIFI}<br>
 * {@link #GPRS}<br>
 */
public class NetType {

    /**
     * Zero, distinct from UNKNOWN at -1; the two codes are not interchangeable.
     */
    public static final int NET_ERROR = 0;
    /**
     * WIFI网络
     */
    public static final int WIFI = 1;
    /**
     * 移动运营商的2G网络
     */
    public static final int GPRS = 2;
    /**
     * ethernet
     */
    public static final int ETHERNET = 3;
    /**
     * 移动运营商的3G网络
     */
    public static final int GPRS_2 = 4;
    /**
     * 移动运营商的3G+网络
     */
    public static final int GPRS_3 = 5;
    /**
     * 移动运营商的4G网络
     */
    public static final int GPRS_4 = 6;
    /**
     * 未知网络
     */
    public static final int GPRS_5 = 7;
    /**
     * 未知网络
     */
    public static final int UNKNOWN = -1;
}
