/*
 * Numbers the kinds of data refresh as int codes. LOAD_ALL through LOAD_SERVER_DATAT use 1 to 3,
 * the rest run from 5 to 11 and then 15, so 4 and 12 to 14 match no constant here.
 */
package com.zenlavex.homemate.data;

/**
 * 刷新数据的类型.
 */

public class LoadDataType {

    /**
     * 刷新数据的类型(全部刷新)
     */
    public static final int LOAD_ALL = 0x01;

    /**
     * 刷新设备的所有数据
     */
    public static final int LOAD_DEVICE_ALL_DATA = 0x02;

    /**
     * 从服务器加载数据到本地
     */
    public static final int LOAD_SERVER_DATAT = 0x03;

    /**
     * 加入部分表数据刷新
     */
    public final static int LOAD_TABLE_DATA = 5;

    /**
     * 刷新最新消息模块的数据
     */
    public final static int REFRESH_LATEST_MESSAGE = 6;

    /**
     * 刷新安防报警消息模块的数据
     */
    public final static int REFRESH_MESSAGE_SECURITY = 7;

    /**
     * 刷新安防模块主界面的红点
     */
    public final static int REFRESH_SECURITY_TAB_RED = 8;

    /**
     * 刷新未绑定mixpadhub（关机闹钟）
     */
    public final static int REFRESH_HUB_UNBIND = 9;
    /**
     * 正在UI线程加载数据
     */
    public final static int LOAD_DATA = 10;

    /**
     * 调用Adatper的notifyDataSetChanged刷新数据
     */
    public final static int NOTIFY_ADAPTER_DATA__CHANGED = 11;
    /**
     * 15 stands apart from the 5 to 11 run, so a switch over these codes needs its own case for
     * it.
     */
    public static final int REFRESH_SECURITY_WIDGET = 15;
}
