/*
 * Decides which push channel the device can use and encodes it as an int in getBrand. Vendor
 * checks use system build properties, read either through BuildProperties or by reflection on
 * android.os.SystemProperties. The channel checks then require, in addition, a token stored in
 * PushTokenCache, a manifest app id, a services package version or an EMUI API level. getBrand
 * tries the KEY_MIUI path first, then the EMUI path, then the FCM token, and the first that passes
 * wins.
 */
package com.zenlavex.homemate.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.PushTokenCache;

import java.io.IOException;
import java.lang.reflect.Method;

public class PhoneBrandUtils {

    //获取当前手机系统类型
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_Other = "sys_other";
    /**
     * isHuaweiMobileServicesAvailable compares this package's installed version code with
     * HMS_VERSION_MIN.
     */
    public final static String SERVICES_PACKAGE = "com.huawei.hwid";
    public final static int HMS_VERSION_MIN = 20503000;
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    /**
     * isHuaweiSupportNc requires getEmUiLevel to return at least this value.
     */
    private static final int EMUI_5_0 = 11;
    private static final String APPID_KEY = "com.huawei.hms.client.appid";
    /**
     * hasAppid strips this prefix from the manifest value, so a value holding only the prefix
     * counts as no id.
     */
    private static final String APPID = "appid=";


    /**
     * 小米手机需要相关权限
     *
     * @return true-有 false-没有
     */
    public static boolean isHasPermissionMIUI() {
        boolean result = PermissionUtil.hasPermission(ViHomeApplication.getContext(), Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = true;
        }

        try {
            BuildProperties prop = BuildProperties.newInstance();
            boolean propbb = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null ||
                    prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null ||
                    prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            return propbb && result;
        } catch (final IOException e) {
            String deviceBuild = Build.MANUFACTURER + "," + Build.MODEL;
            if (!StringUtil.isEmpty(deviceBuild) && deviceBuild.contains("Xiaomi")) {
                return result;
            } else {
                return false;
            }
        }
    }

    /**
     * 是否是小米机型并且支持NC
     *
     * @return true-支持
     */
    public static boolean isXiaomiSupportNc() {
        return isHasPermissionMIUI() && !StringUtil.isEmpty(PushTokenCache.getMiuiToken());
    }

    /**
     * Uses the same property test as isHasPermissionMIUI, without the permission condition.
     */
    public static boolean isMIUI(Context context) {
        try {
            BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null ||
                    prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null ||
                    prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            String deviceBuild = Build.MANUFACTURER + "," + Build.MODEL;
            if (!StringUtil.isEmpty(deviceBuild) && deviceBuild.contains("Xiaomi")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Above N_MR1, it reads the three EMUI keys by reflection with "" as the default and returns
     * true if any of them is non-empty. At N_MR1 and below it uses BuildProperties instead; an
     * IOException there is logged and gives false.
     */
    private static boolean isHuaWei() {
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            String version = getSystemProperty(KEY_EMUI_API_LEVEL, "");
            String versionEmui = getSystemProperty(KEY_EMUI_VERSION, "");
            String systemVersion = getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, "");
            if (TextUtils.isEmpty(version) && TextUtils.isEmpty(versionEmui) && TextUtils.isEmpty(systemVersion)) {
                return false;
            }
            result = true;
        } else {
            try {
                BuildProperties buildProperties = BuildProperties.newInstance();
                boolean emui_api = (buildProperties.getProperty(KEY_EMUI_API_LEVEL, null) != null);
                boolean emui_version = (buildProperties.getProperty(KEY_EMUI_VERSION, null) != null);
                boolean emui_system = (buildProperties.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null);
                result = emui_api || emui_version || emui_system;
            } catch (final IOException e) {
                MyLogger.hlog().e("can not read build.prop.err:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 是否是华为机型，并且支持NC
     */
    public static boolean isHuaweiSupportNc() {
        Context context = ViHomeApplication.getContext();
        boolean result = false;
        if (isHuaWei()) {
            if (hasAppid(context)) {
                if (isHuaweiMobileServicesAvailable(context)) {
                    int emuiLevel = getEmUiLevel();
                    if (emuiLevel >= EMUI_5_0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 for the MIUI channel, 2 for the EMUI channel, 3 for FCM, and 0 for none or for any
     * exception thrown by the checks. Order matters: a device with both a MIUI token and an FCM
     * token gets 1.
     */
    public static int getBrand(Context context) {
        try {
            if (isXiaomiSupportNc()) {
                return 1;
            } else if (isHuaweiSupportNc()) {
                return 2;
            } else if (isSupportFCM()) {
                return 3;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否支持FCM
     *
     * @return true-支持 false-不支持
     */
    public static boolean isSupportFCM() {
        return !TextUtils.isEmpty(PushTokenCache.getFcmToken());
    }

    /**
     * 是否是FCM并且不需要通知栏显示的标志,(true-是FCM,并且接受推送后不需要通知栏显示)
     *
     * @return
     */
    public static boolean isSupportFCMNotification() {
        boolean isSupportFcm = isSupportFCM();
        boolean isEnableFcmReceiveNotifyMsg = PushTokenCache.isFcmReceiveNotifyEnabled();
        MyLogger.kLog().d("isSupportFcm:" + isSupportFcm + ",isEnableFcmReceiveNotifyMsg:" + isEnableFcmReceiveNotifyMsg);
        return isSupportFcm && !isEnableFcmReceiveNotifyMsg;
    }

    /**
     * Calls the one-argument SystemProperties.get by reflection and parses the result as an int.
     * Any failure, including an empty or non-numeric value, leaves 0, which is below EMUI_5_0.
     */
    public static int getEmUiLevel() {
        int emuiLevel = 0;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            String emui = (String) get.invoke(clz, KEY_EMUI_API_LEVEL);
            emuiLevel = Integer.parseInt(emui);// EMUI API 级别
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiLevel;
    }


    /**
     * 判断华为的 appId 是否填写 如果填写返回true
     *
     * @param context
     * @return
     */
    public static final boolean hasAppid(Context context) {
        String appid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData) {
                appid = appInfo.metaData.getString(APPID_KEY);
            }
            if (!StringUtil.isEmpty(appid)) {
                appid = appid.replace(APPID, "").trim();
            }
            MyLogger.hlog().v("the huawei appid:" + appid);
            return !StringUtil.isEmpty(appid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断华为手机是否安装了HMS
     *
     * @param context
     * @return
     */
    public static final boolean isHuaweiMobileServicesAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 16)
            return false;
        int hmsVersionCode = AppTool.getAppVersionCode(context, SERVICES_PACKAGE);
        if (hmsVersionCode < HMS_VERSION_MIN)
            return false;
        return true;
    }

    /**
     * Invokes the two-argument SystemProperties.get, passing defaultValue through. Reflection
     * failures are logged and also return defaultValue, so a caller cannot tell a missing property
     * from a failed lookup.
     */
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String propName, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) method.invoke(clz, propName, defaultValue);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
            return defaultValue;
        }
    }
}
