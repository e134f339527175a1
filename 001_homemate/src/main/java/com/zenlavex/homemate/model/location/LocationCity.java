package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /**
     * The client answered nothing within its own time limit: it does not start without the user's
     * privacy consent or a key, and then only logs its error.
     */
    private static final int ERROR_NO_ANSWER = AMapLocation.ERROR_CODE_FAILURE_INIT;

    private final Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mOption;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNoAnswer = new Runnable() {
        @Override
        public void run() {
            mLocationClient.stopLocation();
            onLocation(null, null, null, 0, 0, ERROR_NO_ANSWER);
        }
    };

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
                        mHandler.removeCallbacks(mNoAnswer);
                        mLocationClient.stopLocation();
                        if (location == null) {
                            onLocation(null, null, null, 0, 0, ERROR_CLIENT);
                        } else {
                            onLocation(location.getCountry(), location.getProvince(), location.getCity(),
                                    location.getLatitude(), location.getLongitude(), location.getErrorCode());
                        }
                    }
                });
                mOption = new AMapLocationClientOption();
                mOption.setOnceLocation(true);
                mOption.setNeedAddress(true);
                mLocationClient.setLocationOption(mOption);
            }
            mHandler.removeCallbacks(mNoAnswer);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
            mHandler.postDelayed(mNoAnswer, mOption.getHttpTimeOut());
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
