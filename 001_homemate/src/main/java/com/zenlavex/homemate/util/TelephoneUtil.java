/*
 * Returns the alarm number "110" when a city is given and the country begins with one of four
 * China spellings; otherwise it returns an empty string.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

/**
 * 电话工具类
 */

public class TelephoneUtil {

    public static String getAlarmPhoneNumberByCountry(String cityName,String country){
        String phoneNumber = "";
        if(!TextUtils.isEmpty(cityName) && (isCountry(country,"cn")||isCountry(country,"中国")||isCountry(country,"中國")||isCountry(country,"china"))){
            if(!TextUtils.isEmpty(country)){
            }
            phoneNumber =  "110";
        }
        return phoneNumber;
    }

    private static boolean isCountry(String country, String countryName){
        // The match ignores case and checks only the first countryName.length() characters, so
        // "China Mainland" and "CN" both match. A null country, or one shorter than the name,
        // gives false.
        return country != null && country.regionMatches(true, 0, countryName, 0, countryName.length());
    }
}
