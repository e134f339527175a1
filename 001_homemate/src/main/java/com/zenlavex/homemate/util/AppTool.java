package com.zenlavex.homemate.util;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.constant.OemSource;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.IntentKey;

import java.util.List;
import java.util.zip.CRC32;

/**
 * App-level helpers: source checks, versions, process and service state, frame CRC.
 */
public class AppTool {

    /**
     * Source name of MixPad builds.
     */
    private static final String MIXPAD_SOURCE = "MixPad";

    public static boolean isMixPadBySource() {
        return MIXPAD_SOURCE.equalsIgnoreCase(Constant.SOURCE);
    }

    public static boolean isHomeMateBySource() {
        return OemSource.ZHIJIA365.equals(Constant.SOURCE);
    }

    public static String getSource(Context context) {
        return Constant.SOURCE;
    }

    /**
     * @return true for the "pk" protocol type (public key), false for "dk" (session key)
     */
    public static boolean isPk(String protocolType) {
        return "pk".equals(protocolType);
    }

    /**
     * CRC32 of the data as 8 upper-case hex digits, big-endian (as in the frame header).
     */
    public static String getCrc32(byte[] data) {
        if (data == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return String.format("%08X", crc32.getValue());
    }

    public static int getAppVersionCode(Context context) {
        return context == null ? 0 : getAppVersionCode(context, context.getPackageName());
    }

    /**
     * @return the version code of the installed package, 0 when it is not installed
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context, String packageName) {
        if (context == null || StringUtil.isEmpty(packageName)) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return "";
        }
    }

    public static String getPhoneCompany() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * @return the name of the current process, or null when it cannot be read
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!StringUtil.isEmpty(name)) {
                return name;
            }
        }
        Context context = ViHomeApplication.getAppContext();
        try {
            if (context == null) {
                context = ViHomeApplication.getInstance().getApplicationContext();
            }
        } catch (Exception e) {
            context = null;
        }
        if (context != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return true when a service with the given class name is running in this app
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        if (context == null || StringUtil.isEmpty(className)) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<android.app.ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (android.app.ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true when an activity of the app is started, or the app's process is in the foreground
     */
    public static boolean isAppOnForeground(Context context) {
        if (ActivityManager.getInstance().isAppOnForeground()) {
            return true;
        }
        if (context == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * A service is left stopped (not restarted) once no user is logged in.
     */
    public static boolean isStopService(Service service) {
        return !UserManager.getInstance(service).isLogined();
    }

    /**
     * Contexts and database the SDK's background parts need.
     */
    public static void initApp(Context context) {
        if (context == null) {
            return;
        }
        MyLogger.setContext(context);
        BaseCache.setContext(context);
        BaseDao.initDB(context);
    }

    /**
     * Asks ViCenterService to query the current user's families.
     */
    public static void getUserFamilyInfo(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("viCenter_action");
        intent.putExtra(IntentKey.GET_USER_FAMILY_INFO, true);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * Tells the app (local broadcast {@link IntentKey#EXIT_ACCOUNT}) that the user must log in again.
     */
    public static void notifyMainToGoToLoginActivity() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().w("notifyMainToGoToLoginActivity()-context is null");
            return;
        }
        MyLogger.commLog().w("notifyMainToGoToLoginActivity()");
        BroadcastUtil.sendBroadcast(context, new Intent(IntentKey.EXIT_ACCOUNT));
    }
}
