package com.zenlavex.homemate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.ActivityManager;

/**
 * Follows the app's activities: keeps util.ActivityManager's stack and started count (used for the
 * foreground check) and the application's active flag up to date.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private ViHomeApplication application;

    private AppLifecycleTracker() {
    }

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once per application.
     */
    public synchronized void register(ViHomeApplication application) {
        if (application == null || this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityManager.getInstance().onStart();
        updateActive();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityManager.getInstance().onStop();
        updateActive();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().popActivity(activity);
    }

    private void updateActive() {
        if (application != null) {
            application.setIsActive(ActivityManager.getInstance().isAppOnForeground());
        }
    }
}
