package com.zenlavex.homemate.model.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 单次定位当前城市（高德定位），结果通过 {@link #onLocation} 回调
 */
public abstract class LocationCity {

    /**
     * 定位客户端无法创建时的错误码
     */
    private static final int ERROR_CLIENT = 1;

    private final Context mContext;
    private AMapLocationClient mLocationClient;

    public LocationCity(Context context) {
        mContext = context;
    }

    /**
     * 开始一次定位，上一次未结束的定位会先停止
     */
    public void location() {
        try {
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(mContext);
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        mLocationClient.stopLocation();
                        if (location == null) {
                            onLocation(null, null, null, 0, 0, ERROR_CLIENT);
                        } else {
                            onLocation(location.getCountry(), location.getProvince(), location.getCity(),
                                    location.getLatitude(), location.getLongitude(), location.getErrorCode());
                        }
                    }
                });
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                mLocationClient.setLocationOption(option);
            }
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            onLocation(null, null, null, 0, 0, ERROR_CLIENT);
        }
    }

    /**
     * 定位结果
     *
     * @param country   国家
     * @param state     省
     * @param city      城市
     * @param latitude  纬度
     * @param longitude 经度
     * @param error     0成功，其他失败
     */
    public abstract void onLocation(String country, String state, String city, double latitude, double longitude,
                                    int error);
}
