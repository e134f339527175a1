package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.location.LocationCity;

import de.greenrobot.event.EventBus;

/**
 * 定位服务，开启服务开始定位，定位结果发送到{@link EventBus}中
 *
 */
public class LocationService extends Service {

    /**
     * Created on the first start and reused afterwards. Every start asks for a new location.
     */
    private LocationCity locationCity;

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("");
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("intent:" + intent);
        if (locationCity == null) {
            // Built on the application context rather than the service.
            locationCity = new LocationCity(context.getApplicationContext()) {
                @Override
                public void onLocation(String country, String state, String city, double latitude, double longitude, int error) {
                    MyLogger.commLog().d("country:" + country +
                            ",state:" + state +
                            ",city:" + city +
                            ",result:" + error);
                    // Every result is posted as a LocationResultEvent, whatever error holds.
                    // Failures are reported through error, not through a separate path.
                    EventBus
                            .getDefault()
                            .post(new LocationResultEvent(country, state, city, latitude, longitude, error));
                }
            };
        }
        locationCity.location();
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.commLog().d("");
    }
}
