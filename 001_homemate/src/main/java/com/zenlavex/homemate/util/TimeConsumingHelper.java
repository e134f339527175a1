/*
 * Measures elapsed wall-clock milliseconds for named events: startTime records a start under a
 * flag key in a static map, and getConsumingTime consumes that entry to compute the duration.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 耗时统计工具类
 */

public class TimeConsumingHelper {
    /**
     * Holds one start time per flag; calling startTime again overwrites the earlier start.
     */
    private static Map<String, Long> sStartTimes = new HashMap<>();

    /**
     * 通过发送flag统计，标记事件的开始
     *
     * @param flag
     */
    public static void startTime(String flag) {
        sStartTimes.put(flag, System.currentTimeMillis());
    }

    /**
     * 获取flag事件的耗时
     *
     * @param flag
     * @return 如果不存在flag的开始时间，返回-1
     */
    public static long getConsumingTime(String flag) {
        long time = -1;
        if (sStartTimes.containsKey(flag)) {
            // The entry is removed, so each start is measured once; a second call for the same
            // flag returns -1.
            long start = sStartTimes.remove(flag);
            time = System.currentTimeMillis() - start;
        }
        return time;
    }

    /**
     * 获取flag事件的耗时,并打印
     *
     * @param flag
     */
    public static void logConsumingTime(String flag) {
        // Logs "-1 ms" when there was no matching start.
        long time = getConsumingTime(flag);
        MyLogger.kLog().d("flag:" + flag + " cost " + time + " ms");
    }
}
