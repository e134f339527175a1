/*
 * Holds the timing and retry limits for table loading: delays in ms before checking for or
 * reloading missing pages, timeouts for a whole-table load and for page reloads, and counts for
 * retries and recorded missing pages. CHECK_LOSE_TOTAL_COUNT is read by
 * LoadServerStatistics.isMaxCheckDataLose.
 */
package com.zenlavex.homemate.core.load.loadtable;

public class LoadConf {

    public static final int WHAT_LOAD_TABLE_TIMEOUT = 2;


    /**
     * 首次丢失未读取到值的检测时间，单位ms
     */
    public static final int TIME_FIRST_CHECK_READ = 12000;
    public static final int TIME_CHECK_READ = 6000;
    /**
     * 全量表读取超时
     */
    public static final int TIMEOUT_LOAD_TABLE_DATA = 60000;

    /**
     * 检测获取丢失指令总次数
     */
    public static final int CHECK_LOSE_TOTAL_COUNT = 4;

    /**
     * 变化时，记录几页未读取的数据
     */
    public static final int READ_LOSE_PAGE_COUNT = 5;
    /**
     * 写入数据库时，单页读取时间
     */
    public static final int TIME_READ_PAGE = 50;

    /**
     * 缺页时，首次加载某一页延时时间
     */
    public static final int RELOAD_PAGE_SERVER_TIME = 4000;
    /**
     * 起始页未读取到时返回具体未读取到的页数CHECK_LOSE_TOTAL_COUNT次没读取到的话，
     * 直接加载所有页
     */
    public static final int RELOAD_ALL_PAGES_SERVER_TIME = 6000 ;
    /**
     * 加载某一页或者所有页超时时间
     */
    public static final int LOAD_SERVER_TIMEOUT = 100000;
}
