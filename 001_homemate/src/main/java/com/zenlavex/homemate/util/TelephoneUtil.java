package com.zenlavex.homemate.util;

import android.text.TextUtils;

/**
 * 电话工具类
 */

public class TelephoneUtil {

    public static String getAlarmPhoneNumberByCountry(String cityName,String country){
        String phoneNumber = "";
        // An empty cityName gives an empty string.
        if(!TextUtils.isEmpty(cityName) && (isCountry("cn")||isCountry("中国")||isCountry("中國")||isCountry("china"))){
            if(!TextUtils.isEmpty(country)){
            }
            phoneNumber =  "110";
        }
        return phoneNumber;
    }

    private static boolean isCountry(String countryName){
        return countryName.startsWith(countryName);
    }
}
