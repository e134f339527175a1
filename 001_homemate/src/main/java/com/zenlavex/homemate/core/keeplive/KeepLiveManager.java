package com.zenlavex.homemate.core.keeplive;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 后台保活：定时任务由KeepLiveHelper安排
 */
public class KeepLiveManager {

    /**
     * 开始保活，定时检查后台服务
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        KeepLiveHelper.scheduleJob(context);
    }

    /**
     * 停止保活
     *
     * @param source 停止的来源，用于日志
     */
    public static void stop(Context context, String source) {
        MyLogger.kLog().w("Stop keep live by " + source);
        if (context == null) {
            return;
        }
        KeepLiveHelper.cancelJobs(context);
    }
}
