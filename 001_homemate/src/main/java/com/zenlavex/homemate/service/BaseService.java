package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * Base service that logs its lifecycle under the subclass name. Binding is not offered, because
 * onBind returns null.
 */
public class BaseService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.kLog().d(getClass().getSimpleName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.kLog().d(getClass().getSimpleName());
        // Keeps the restart mode of the superclass.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.kLog().d(getClass().getSimpleName());
    }
}
