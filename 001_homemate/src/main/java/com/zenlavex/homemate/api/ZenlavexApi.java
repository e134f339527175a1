/*
 * Base for the static API classes. It holds a shared Context, reads the current user name and
 * performs SDK setup. initHomeMateSDK has to run first because it sets the context and prepares
 * logging, sockets, the database, reports, the image cache and the request queue. setDebugMode and
 * startVicenterService then rely on that context.
 */
package com.zenlavex.homemate.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.common.client.VolleyRequestQueue;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.LogcatHelper;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.socket.SocketInitializer2;
import com.zenlavex.homemate.util.HMImageUtil;

import java.io.IOException;

/**
 * 欧瑞博api
 */
public class ZenlavexApi {
    /**
     * Mutable: it starts from ViHomeApplication.getContext() and is replaced in initHomeMateSDK.
     * Subclasses that declare their own final context field do not see that replacement.
     */
    protected static Context context = ViHomeApplication.getContext();


    /**
     * Reads the logged-in user name from UserCache using the shared context; subclasses call it to
     * fill request arguments.
     */
    protected static String getUserName() {
        return UserCache.getCurrentUserName(context);
    }

    /**
     * 初始化Homemate SDK<br/>
     * 该方法需要在应用程序的Application的{@link android.app.Application#onCreate()}方法中调用
     *
     * @param application 不能为{@code null}
     */
    public static void initHomeMateSDK(Application application) {
        // A null application fails at once with a NullPointerException, before any setup step has
        // run.
        if (application == null) {
            throw new NullPointerException("application is null.");
        } else {
            ViHomeApplication.context = application.getApplicationContext();
            context = application.getApplicationContext();
        }
        // The logger and cache receive the context before every step that follows.
        MyLogger.setContext(context);
        BaseCache.setContext(context);
        // Timing starts after the logger is ready, so the cost covers sockets through Volley. For
        // example, start 1000 and end 1250 log "Cost 250ms".
        long start = System.currentTimeMillis();
        MyLogger.commLog().d();
        MinaSocket.initSocket();
        SocketInitializer2.init();
        BaseDao.initDB(context);
        OOReport.getInstance(context).ressetContext(context);
        PropertyReport.getInstance(context);
        try {
            // 0 is PackageManager.PERMISSION_GRANTED. Without read-storage permission the image
            // cache is not configured and only an error is logged.
            boolean permit = application.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
            if (permit) {
                HMImageUtil.setImageCacheConfig(context);
            } else {
                MyLogger.kLog().e("Cound not get read SDCard permission");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        VolleyRequestQueue.getInstance();
        VolleyRequestQueue.init(context);
        long end = System.currentTimeMillis();
        MyLogger.kLog().i("Cost " + (end - start) + "ms");
    }


    /**
     * 设置开启调试模式.
     *
     * @param debugMode    {@code true}表示开启调试模式, 此模式下会打印日志并收集日志
     * @param isCollectLog 调试模式下是否启动Logcat日志收集
     */
    public static void setDebugMode(boolean debugMode, boolean isCollectLog) {
        // The release flag is the inverse of debugMode.
        Conf.MODE_RELEASE = !debugMode;
        MyLogger.setPrintLog(debugMode);
        // Collection is only ever switched on here, so passing false leaves the collect flag as it
        // was.
        if (debugMode) {//调试模式下, 才收集日志
            MyLogger.setIsCollectLog(true);
        }
        // Logcat capture needs both flags to be true.
        if (debugMode && isCollectLog) {
            LogcatHelper.getInstance(context).start();
        }
    }

    /**
     * 启动后台服务.
     */
    public static void startVicenterService() {
        // Uses the shared context set by initHomeMateSDK. The two extras mark the start as coming
        // from the app.
        Intent centerService = new Intent(context, ViCenterService.class);
        centerService.putExtra("startApp", true);
        centerService.putExtra("intentSourcce", "startApp");
        context.startService(centerService);
    }


}
