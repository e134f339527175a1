/*
 * Application class that sets up the SDK, but only in the process whose name matches the package
 * name. That setup stores the global context, prepares logging and caches, starts the socket layer
 * and database, clears session keys, and creates the report singletons and the lifecycle tracker.
 * It also holds a lazily created Volley queue, with helpers that tag requests so they can be
 * cancelled together. A foreground flag is kept and changed through its setter.
 */
package com.zenlavex.homemate.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.zenlavex.common.client.VolleyRequestQueue;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.lifecycle.AppLifecycleTracker;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.sharedPreferences.SessionKeyCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.socket.SocketInitializer;
import com.zenlavex.homemate.util.AppTool;

public class ViHomeApplication extends MultiDexApplication {
    /**
     * Log or request TAG
     */
    private static final String TAG = ViHomeApplication.class.getSimpleName();
    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;

    public static AppSetting sAppSetting;
    /**
     * Assigned only in onCreate, and only in the main process; elsewhere getContext and
     * getAppContext return null.
     */
    public static Context context;
    private static ViHomeApplication sVihomeApplication;
    private boolean isActive = false;//正在使用的应用处于前台

    /**
     * Returns the stored instance once attachBaseContext has run. Before that, each call returns a
     * new, unstored object.
     */
    public static ViHomeApplication getInstance() {
        if (sVihomeApplication == null) {
            return new ViHomeApplication();
        }
        return sVihomeApplication;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored here, which is earlier than onCreate, so getInstance already works during
        // onCreate.
        sVihomeApplication = this;


    }

    @Override
    public void onCreate() {
        super.onCreate();
        sVihomeApplication = this;
        // Processes with another name, or with a null or empty name, skip all of the
        // initialization below.
        if (isHomeMateProcess()) {
            long start = System.currentTimeMillis();
            // The static context must be assigned before anything reads getAppContext, for example
            // the static field in UserApi.
            context = getApplicationContext();
            MyLogger.setContext(context);
            BaseCache.setContext(context);
            MyLogger.kLog().i("Start HomeMate");
            // Uses whatever Constant.SOURCE holds when onCreate runs.
            MyLogger.kLog().setTag(Constant.SOURCE);

            //连接scoket
            MinaSocket.initSocket();

            //初始化Socket通讯
            SocketInitializer.initialize();

            //数据初始化
            BaseDao.initDB(context);

            //清除会话密钥
            SessionKeyCache.clearAllKeys(context);

            //上报
            OOReport.getInstance(context).ressetContext(context);
            PropertyReport.getInstance(context);

            AppLifecycleTracker.getInstance().register(this);

            // Logs the elapsed time measured from the start variable above.
            MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - start) + "ms");
            VolleyRequestQueue.getInstance();
            VolleyRequestQueue.init(this);
        }
    }

    protected boolean isHomeMateProcess() {
        String processName = AppTool.getProcessName();
        // The comparison is true only for a non-empty process name that equals the package name
        // exactly.
        return !TextUtils.isEmpty(processName) && processName.equals(getPackageName());
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created on first use from the static context, which is null outside the main
            // process.
            mRequestQueue = Volley.newRequestQueue(context);
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // set the default tag
        req.setTag(TAG);
        RequestQueue requestQueue = getRequestQueue();
        if (requestQueue == null) {
            MyLogger.jLog().d("RequestQueue null");
        } else {
            requestQueue.add(req);
        }

    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request has ever created the queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
