/*
 * Keeps the app's background services alive. scheduleJob replaces any scheduled jobs with one
 * periodic job that runs HomeMateKeepLiveJobService, and the ensure methods check whether a
 * service class is running and start it through ServiceStarter if not. The job service calls the
 * ensure methods on each run; both return true only when they issued a start, which lets the
 * caller chain them. Job scheduling is skipped below API 21, where JobScheduler does not exist.
 */
package com.zenlavex.homemate.core.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.service.MoonService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.util.AppTool;

public class KeepLiveHelper {


    /**
     * app是否支持JobService
     */
    public static boolean isJobServiceSupported() {
        // 21 is Lollipop, the first level with JobScheduler, matching the RequiresApi on the job
        // service.
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * 使用JobService定时检查后台服务
     */
    public static boolean scheduleJob(Context context) {
        if (isJobServiceSupported()) {
            // Cancels this app's jobs first so that repeated calls do not leave older jobs behind.
            cancelJobs(context);
            try {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                ComponentName componentName = new ComponentName(context.getPackageName(), HomeMateKeepLiveJobService.class.getName());

                // Job id 1 with a period of 2 * 60 * 1000 = 120000 ms.
                JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                        .setPeriodic(2 * 60 * 1000)//设置间隔
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)//任意网络
                        .setRequiresCharging(false)//是否充电状态可进行
                        .setRequiresDeviceIdle(false)//是否空闲时可进行
                        .build();
                jobScheduler.schedule(jobInfo);
                // Interval in whole seconds for the log line, e.g. 120000 ms gives 120.
                int intervalSeconds = (int) jobInfo.getIntervalMillis() / 1000;
                String interval = formatInterval(intervalSeconds);
                MyLogger.kLog().i("Schedule job serivce.After " + interval);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            // Returns true whenever the platform supports jobs, even if scheduling threw and the
            // exception was only logged.
            return true;
        }
        MyLogger.kLog().d("App don't support jobservice.");
        return false;
    }

    /**
     * Splits seconds into hours, minutes and seconds for logging; e.g. 120 gives hour 0, min 2,
     * sec 0, so the minute branch returns "2min 0sec ", while 3725 gives "1h 2min 5sec".
     */
    private static String formatInterval(int seconds) {
        int hour = seconds / 3600;
        int min = (seconds - 3600 * hour) / 60;
        int sec = seconds % 60;
        String time = "";
        if (hour > 0) {
            time = hour + "h " + min + "min " + sec + "sec";
        } else if (min > 0) {
            time = min + "min " + sec + "sec ";
        } else {
            time = seconds + "sec ";
        }
        return time;
    }

    public static void cancelJobs(Context context) {
        if (isJobServiceSupported()) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // cancelAll removes every job this app scheduled, not only the keep-alive job.
            jobScheduler.cancelAll();
        }

    }

    /**
     * 检查vicenterService是否还在运行，如果退出，重新启动它
     *
     * @param source  启动vicenter服务的来源，为了方便知道谁启动了vicenter服务
     */
    public static boolean ensureViCenterRunning(Context context, String source) {
        // Null context or empty source returns false without checking anything, the same result as
        // a running service.
        if (null == context || TextUtils.isEmpty(source)) {
            return false;
        }
        String vicenterName = ViCenterService.class.getName();
        // Looks the service up by its fully qualified class name.
        boolean isServiceRunning = AppTool.isServiceRunning(context, vicenterName);
        if (!isServiceRunning) {
            MyLogger.debugLog().e("VicenterService is not working,restart it.");
            Intent intent = new Intent(context, ViCenterService.class);
            // Records who requested the start in the extra "intentSourcce".
            intent.putExtra("intentSourcce", source);
            ServiceStarter.startServiceSafely(context, intent);
            // True means a start was requested, not that the service is now running.
            return true;
        } else {
            MyLogger.debugLog().i("VicenterService is running...");
            return false;
        }
    }

    /**
     * 检查MoonService是否还在运行，如果退出，重新启动它
     *
     * @param source  启动MoonService的来源，为了方便知道谁启动了MoonService
     */
    public static boolean ensureMoonRunning(Context context, String source) {
        // Same checks and return contract as ensureViCenterRunning, applied to MoonService.
        if (null == context || TextUtils.isEmpty(source)) {
            return false;
        }
        String vicenterName = MoonService.class.getName();
        boolean isServiceRunning = AppTool.isServiceRunning(context, vicenterName);
        if (!isServiceRunning) {
            MyLogger.debugLog().e("MoonService is not working,restart it.");
            Intent intent = new Intent(context, MoonService.class);
            intent.putExtra("intentSourcce", source);
            ServiceStarter.startServiceSafely(context, intent);
            return true;
        } else {
            MyLogger.debugLog().i("MoonService is running...");
            return false;
        }
    }
}
