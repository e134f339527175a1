/*
 * Records timestamps in the "HOMEMATE_DEVICE_SPF_NAME" preferences file: device status report
 * times per gateway uid and device, a separate time for app-side operations, and the time a
 * gateway status was fetched. Each writer checks the application context and ids first, writes one
 * long under a key made of a prefix plus the ids, and commits synchronously. Any exception is
 * printed and logged, not rethrown.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class DeviceReportCache {
    private static final String TAG = DeviceReportCache.class.getSimpleName();

    // 保存时间
    public static void saveDeviceReportTime(String uid, String deviceId, long time) {
        Context appContext = ViHomeApplication.getAppContext();
        if (appContext == null || StringUtil.isEmpty(uid)
                || StringUtil.isEmpty(deviceId)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences("HOMEMATE_DEVICE_SPF_NAME",
                    Context.MODE_PRIVATE).edit();
            editor.putLong(reportKey(uid, deviceId), time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    // 保存时间(app端操作)
    public static void saveDeviceReportTimePhone(String uid, String deviceId, long time) {
        Context appContext = ViHomeApplication.getAppContext();
        if (appContext == null || StringUtil.isEmpty(uid)
                || StringUtil.isEmpty(deviceId)) {
            MyLogger.kLog().e(appContext + ",uid:" + uid + ",deviceId:" + deviceId);
            return;
        }
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(
                    "HOMEMATE_DEVICE_SPF_NAME", Context.MODE_PRIVATE).edit();
            // Uses a different prefix from saveDeviceReportTime, so the device report time and the
            // app-side time for the same pair are stored under separate keys.
            editor.putLong(phoneReportKey(uid, deviceId), time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    // 保存网关状态获取时间
    public static void saveGatewayStatusTime(String uid) {
        Context appContext = ViHomeApplication.getAppContext();
        if (appContext == null || StringUtil.isEmpty(uid)) {
            MyLogger.kLog().e(appContext + ",uid:" + uid);
            return;
        }
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(
                    "HOMEMATE_DEVICE_SPF_NAME", Context.MODE_PRIVATE).edit();
            // Stores the current clock in milliseconds plus 10, rather than a time supplied by the
            // caller.
            editor.putLong(gatewayKey(uid), System.currentTimeMillis() + 10);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private static String reportKey(String uid, String deviceId) {
        // The ids are joined without a separator, e.g. uid "g1" and deviceId "d2" give
        // "DEVICESTATUS_REPORTg1d2".
        return "DEVICESTATUS_REPORT" + uid + deviceId;
    }

    private static String phoneReportKey(String uid, String deviceId) {
        return "DEVICESTATUS_REPORT_PHONE" + uid + deviceId;
    }

    private static String gatewayKey(String uid) {
        return "DEVICESTATUS_GATEWAY" + uid;
    }

}
