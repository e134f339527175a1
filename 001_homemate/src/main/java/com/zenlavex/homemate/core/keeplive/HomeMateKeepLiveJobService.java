/*
 * Periodic job, scheduled through KeepLiveHelper.scheduleJob, that checks the background services
 * on each run and restarts one that has stopped.
 */
package com.zenlavex.homemate.core.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * Description:定时唤醒后台服务进程
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomeMateKeepLiveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        MyLogger.kLog().i("Job service started.");
        Context context = getApplicationContext();

        // ensureViCenterRunning returns true only when it had to restart ViCenterService;
        // MoonService is checked only otherwise, so one run starts at most one service.
        if (!KeepLiveHelper.ensureViCenterRunning(context, HomeMateKeepLiveJobService.class.getSimpleName())) {
            KeepLiveHelper.ensureMoonRunning(context, HomeMateKeepLiveJobService.class.getSimpleName());
        }

        // False tells the scheduler the work is already finished on this thread, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MyLogger.kLog().w("Job service stoped.");
        // False asks the scheduler not to retry this run; the periodic schedule stays in place.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.kLog().w("Job service destroy.");
    }


}
