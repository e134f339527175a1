package com.zenlavex.homemate.model;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.data.WeatherInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Weather query (103): the server's reply reaches the caller; a refused point reaches it as an error. */
public class QueryWeatherTest extends JobTestBase {

    private static int[] query(double longitude, double latitude, final AtomicReference<WeatherInfo> info) throws Exception {
        final AtomicReference<int[]> result = new AtomicReference<>();
        new QueryWeather() {
            @Override
            public void onQueryWeatherResult(int resultCode, WeatherInfo weatherInfo) {
                info.set(weatherInfo);
                result.set(new int[]{resultCode});
            }
        }.startQueryWeather("", longitude, latitude);
        return await(result);
    }

    @Test
    public void weatherReachesCaller() throws Exception {
        login();
        AtomicReference<WeatherInfo> info = new AtomicReference<>();
        assertEquals(0, query(113.3, 23.1, info)[0]);
        assertNotNull(info.get());
        assertEquals(113.3, info.get().getLongitude(), 0.001);
        assertEquals(23.1, info.get().getLatitude(), 0.001);
        assertEquals(18, info.get().getTemperature());

        assertEquals(1, query(200, 23.1, info)[0]);
        assertNull(info.get());
    }
}
