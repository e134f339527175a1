package com.zenlavex.homemate.service;

import android.content.Intent;
import android.os.Build;

import com.zenlavex.homemate.core.keeplive.KeepLiveHelper;
import com.zenlavex.homemate.model.heartbeat.HeartbeatTimer;

/**
 * 守护月球
 */
public class MoonService extends BaseService {
    private HeartbeatTimer heartbeatTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TempService is started only on API levels 18 through 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                ServiceStarter.startServiceByClass(this, TempService.class);
            }
        }
        // One timer per service instance. An existing timer is stopped before startTimer is called
        // again.
        if (heartbeatTimer == null) {
            heartbeatTimer = new HeartbeatTimer() {
                @Override
                public void onHeartbeatTime(boolean socketOk) {
                    // When a heartbeat finds the socket down, KeepLiveHelper is asked to make sure
                    // this service keeps running.
                    if (!socketOk) {
                        KeepLiveHelper.ensureMoonRunning(getApplicationContext(), MoonService.class.getSimpleName());
                    }
                }
            };
        } else {
            heartbeatTimer.stopTimer();
        }
        heartbeatTimer.startTimer(false);
        return START_STICKY;
    }
}
