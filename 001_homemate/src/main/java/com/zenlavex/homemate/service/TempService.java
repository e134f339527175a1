package com.zenlavex.homemate.service;

import android.content.Intent;

/**
 * Short-lived helper service MoonService starts on API 18-25: it stops itself right after its
 * start (keeping the process ranked as a service process).
 */
public class TempService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
