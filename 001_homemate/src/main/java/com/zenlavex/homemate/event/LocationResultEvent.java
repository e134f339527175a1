package com.zenlavex.homemate.event;

/**
 * 定位结果。result 为定位的出错码，0 表示成功。
 */
public class LocationResultEvent extends BaseEvent {

    private String country;
    private String state;
    private String city;
    private double latitude;
    private double longitude;

    public LocationResultEvent(String country, String state, String city, double latitude, double longitude, int result) {
        super(0, 0L, result);
        this.country = country;
        this.state = state;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
