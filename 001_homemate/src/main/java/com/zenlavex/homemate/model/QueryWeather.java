/*
 * Abstract request for the weather at a longitude and latitude. Subclasses implement
 * onQueryWeatherResult to receive the result code and WeatherInfo. The context always comes from
 * the application, not from a constructor argument. startQueryWeather sends the command. The
 * reply, or a failure posted by onAsyncException, arrives as a QueryWeatherEvent with command 8,
 * is matched by serial and goes to the hook and then to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.WeatherInfo;
import com.zenlavex.homemate.event.QueryWeatherEvent;

import de.greenrobot.event.EventBus;

/**
 * 查询天气
 */
public abstract class QueryWeather extends BaseRequest {
    private static final String TAG = QueryWeather.class.getSimpleName();

    private Context mContext;

    public QueryWeather() {
        // Every instance uses the application context, so subclasses need no caller context.
        mContext = ViHomeApplication.getAppContext();
    }


    public void startQueryWeather(String uid, double longitude, double latitude) {
        Command command = CommandFactory.createWeatherCommand(mContext, uid, longitude, latitude);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryWeatherEvent event) {
        long serial = event.getSerial();
        // Besides an accepted serial, the object must still be registered on the default EventBus.
        // After it unregisters below, a repeated event is logged instead of handled.
        if (needProcess(serial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(serial);
            unregisterEvent(this);
            // The hook runs before the listener. On failure, the WeatherInfo is null.
            onQueryWeatherResult(event.getResult(), event.getWeatherInfo());
            if (this.eventDataListener != null) {
                this.eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public abstract void onQueryWeatherResult(int result, WeatherInfo weatherInfo);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",errorCode:" + errorCode);
        // Error code TIMEOUT is reported as TIMEOUT_QW. Every other code passes through unchanged.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_QW;
        }
        // A failure carries a null WeatherInfo into onEventMainThread, just like a reply without
        // data.
        EventBus.getDefault().post(new QueryWeatherEvent(8, serial, errorCode, null));
    }
}
