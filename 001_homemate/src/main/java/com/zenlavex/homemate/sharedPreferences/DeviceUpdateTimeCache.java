package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 设备状态上报的时间：状态的更新时间存于DeviceReportCache，收到上报的时间存于同一文件
 */
public class DeviceUpdateTimeCache {

    /**
     * 保存设备状态的更新时间（毫秒）
     */
    public static void saveUpdateTime(String uid, String deviceId, long updateTime) {
        DeviceReportCache.saveDeviceReportTime(uid, deviceId, updateTime);
    }

    /**
     * 保存收到设备状态上报的时间（毫秒）
     */
    public static void saveReceiveTime(String uid, String deviceId, long receiveTime) {
        Context appContext = ViHomeApplication.getAppContext();
        if (appContext == null || StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences("HOMEMATE_DEVICE_SPF_NAME",
                    Context.MODE_PRIVATE).edit();
            editor.putLong("DEVICESTATUS_RECEIVE" + uid + deviceId, receiveTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }
}
