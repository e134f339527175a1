package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * 系统定位服务工具
 */
public class LocationServiceUtil {

    /**
     * 系统定位服务（GPS或网络定位）是否打开
     */
    public static boolean isOpenLocService(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
