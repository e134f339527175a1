package com.zenlavex.homemate.event;

import com.zenlavex.homemate.data.WeatherInfo;

/**
 * 查询天气的结果。
 */
public class QueryWeatherEvent extends BaseEvent {

    private WeatherInfo weatherInfo;

    public QueryWeatherEvent(int cmd, long serial, int result, WeatherInfo weatherInfo) {
        super(cmd, serial, result);
        this.weatherInfo = weatherInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }
}
