package com.zenlavex.homemate.data;

/**
 * 用来存一些和时间相关的参数
 */
public class ZenlavexTime {
    /**
     * 绑定请求发送后40s还未收到回调，则表示绑定失败。
     */
    public static final int TIMEOUT_BIND = 40 * 1000;
    /**
     * 智联控制的发送间隔，单位为ms。
     */
    public static final int CONTROL_INTERVAL_TIME = 300;
    /**
     * 智联查询属性间隔
     */
    public static final int WAIT_DEVICE_PROPERTY_TIME = 6 * 1000;
}
