package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * Weather returned by the weather query (QueryWeather); the SDK passes it on without reading it.
 */
public class WeatherInfo implements Serializable {
}
