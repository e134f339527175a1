package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * Weather returned by the weather query (QueryWeather): the asked point and its temperature, parsed
 * from the server's reply (cmd 103).
 */
public class WeatherInfo implements Serializable {

    private double longitude;
    private double latitude;
    private int temperature;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getTemperature() {
        return temperature;
    }
}
