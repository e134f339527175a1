/*
 * Gathers device and environment queries: language resolution into app and hub codes, density
 * conversions, screen size, status bar height, power and keyguard state, push token choice,
 * contact lookup, and ROM detection from build.prop or system properties. The methods are static;
 * the language predicates read a context captured from ViHomeApplication.getContext() when the
 * class loads, and getBarHeight caches its result in a static field. Language resolution prefers
 * the value stored in LanguageCache, then the system locale, then English. Many methods log and
 * swallow exceptions, returning a default such as false, an empty string or 50.
 */
package com.zenlavex.homemate.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.sharedPreferences.DeviceIdPreferences;
import com.zenlavex.homemate.sharedPreferences.LanguageCache;
import com.zenlavex.homemate.sharedPreferences.PushTokenCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * 获取手机信息工具
 */
@SuppressWarnings("deprecation")
public class PhoneUtil {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * Captured once at class initialization; isCN, isEn and the other no-argument language
     * predicates use it, so the application context must already exist when PhoneUtil is first
     * touched.
     */
    private static Context context = ViHomeApplication.getContext();

    public static String getPhoneDebugMsg(Context context) {
        StringBuffer buffer = new StringBuffer();
        // Produces the form Android_{SOURCE}_{sdk}_{versionName}, joined by underscores.
        buffer.append("Android").append("_").append(Constant.SOURCE).append("_").append
                (getAndroidSdk(context)).append("_").append(AppTool.getAppVersionName(context));
        return buffer.toString();
    }

    /**
     * 是否是中文或繁体
     */
    public static boolean isCN_ZH() {
        // isTraditionalChinese matches only the exact string "zh_TW", which the locale fallback
        // returns for Chinese outside CN or which a cached value can hold unchanged.
        return isCN() || isTraditionalChinese();
    }

    /**
     * 判断是否是中文环境
     *
     * @return true:是中文环境, false:不是中文环境
     */
    public static boolean isCN() {
        // Compares against the app form of the code, never the hub form ("chinese"), because
        // getLocalLanguage(context) passes isHub false.
        return "zh".equals(getLocalLanguage(context));
    }

    public static boolean isEn() {
        return "en".equals(getLocalLanguage(context));
    }

    public static boolean isGerman() {
        return "de".equals(getLocalLanguage(context));
    }

    public static boolean isJapan() {
        return "ja".equals(getLocalLanguage(context));
    }

    /**
     * 判断是否是葡语
     */
    public static boolean isPortugal() {
        // A Brazilian locale resolves to "pt_BR", which does not equal "pt", so this returns false
        // for it.
        return "pt".equals(getLocalLanguage(context));
    }

    /**
     * 判断是否为西班牙语
     */
    public static boolean isSpanish() {
        return "es".equals(getLocalLanguage(context));
    }

    /**
     * 是否是繁体中文
     */
    public static boolean isTraditionalChinese() {
        return "zh_TW".equals(getLocalLanguage(context));
    }

    /**
     * 像素或dimen值乘以屏幕密度
     *
     * @param context 上下文对象
     * @param pixel   像素或dimen值
     * @return pixel乘以density的值
     */
    public static float pixelToDp(Context context, float pixel) {
        // Multiplies by density, e.g. 10 at density 2.0 returns 20.0; this is the same direction
        // as dip2px but without rounding to an int.
        Resources localResources = context.getResources();
        DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
        return pixel * localDisplayMetrics.density;
    }

    /**
     * 获取屏幕像素
     *
     * @param activity 当前Activity
     * @return 0号数据为宽度，1号位为高度
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Width and height follow the current orientation, so they swap when the device rotates.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[]{width, height};
    }

    /**
     * 获取android 版本
     */
    public static String getPhoneSystemVersion() {
        // No separator follows "Android", e.g. RELEASE "13" and SDK_INT 33 give "Android13_33".
        return "Android" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取APP相关默认语言
     *
     * @return 语言缩写
     */
    public static String getDefaultLanguage() {
        return "zh";
    }

    /**
     * 获取Setting界面默认语言
     */
    public static String getAppSettingDefaultLanguage() {
        return "en";
    }

    /**
     * 获取当前语言
     *
     * @param context 上下文
     * @return 语言缩写
     */
    public static String getLocalLanguage(Context context) {
        return getLocalLanguage(context, false);
    }

    /**
     * 获取与hub相适应的语言环境(适用于controlHub和configHub)
     */
    public static String getHubLanguage(Context context) {
        return getLocalLanguage(context, true);
    }

    /**
     * Get locale in the system's setting.
     */
    public static Locale getLocale(Context context) {
        Locale locale = null;
        // getLocales() exists from API 24; on older versions, or if it throws, the deprecated
        // Configuration.locale field is read instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * isHub only changes the spelling of Chinese and English ("chinese", "english"); every other
     * language returns the same code either way.
     */
    private static String getLocalLanguage(Context context, boolean isHub) {
        String language = LanguageCache.getLanguage(context);
        // A cached value wins over the system locale. endsWith means any cached string ending in
        // "zh" or "en" is normalized; anything else, such as "de" or "zh_TW", is returned as
        // stored.
        if (language != null && !"".equals(language)) {
            if (language.endsWith("zh")) {
                if (isHub) {
                    return "chinese";
                }
                return "zh";
            }
            if (language.endsWith("en")) {
                if (isHub) {
                    return "english";
                }
                return "en";
            }
            return language;
        }
        Locale locale = getLocale(context);
        if (locale != null) {
            String lang = locale.getLanguage();
            String countryName = locale.getCountry();
            // This test runs before the plain Chinese branch, so a zh or cn language with any
            // country other than CN, including TW, HK or an empty country, becomes "zh_TW"; only
            // country CN reaches the "zh" branch below.
            if (!countryName.equalsIgnoreCase("CN") && (lang.toLowerCase().contains("zh")
                    || lang.toLowerCase().contains("cn"))) {
                // 繁体
                return "zh_TW";
            } else if (lang.endsWith("zh")) {
                // 中文
                if (isHub) {
                    return "chinese";
                }
                return "zh";
            } else if (lang.endsWith("en")) {
                // 英文
                if (isHub) {
                    return "english";
                }
                return "en";
            } else if (lang.endsWith("de")) {
                // 德文
                return "de";
            } else if (lang.endsWith("fr")) {
                // 法文
                return "fr";
            } else if (lang.endsWith("ja")) {
                // 日文
                return "ja";
            } else if (lang.endsWith("pt")) {
                // 葡萄牙
                if (countryName.endsWith("BR")) {
                    //巴西葡萄牙语
                    return "pt_BR";
                }
                // Portuguese with a country other than BR, e.g. pt_PT, yields plain "pt".
                return "pt";
            } else if (lang.endsWith("es")) {
                // 西班牙
                return "es";
            } else if (lang.toLowerCase().contains("ko")) {
                // 韩语
                return "ko";
            }
        }

        // Languages not matched above, such as "it", end here and become English.
        if (isHub) {
            return "english";
        }
        return "en";
    }

    /**
     * 获取Android SDK版本号
     *
     * @param context 上下文
     * @return Android SDK版本号
     */
    public static int getAndroidSdk(Context context) {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备id
     *
     * @param context 上下文
     * @return 设备id
     */
    public static String getDeviceID(Context context) {
        return DeviceIdPreferences.getDeviceId();
    }

    /**
     * The first branch whose condition holds decides the token source, even if its cached token is
     * empty; the other sources are not tried in that case.
     */
    public static String getToken(Context context) {
        String token = "";

        if (PhoneBrandUtils.isHasPermissionMIUI()) {
            token = PushTokenCache.getMiuiToken();
            MyLogger.wlog().i("token report MIUI Token = " + token);
        } else if (PhoneBrandUtils.isHuaweiSupportNc()) {
            token = PushTokenCache.getHuaweiToken();
            MyLogger.hlog().i("token report Huawei Token = " + token);
        } else if (PhoneBrandUtils.isSupportFCM()) {
            token = PushTokenCache.getFcmToken();
            MyLogger.wlog().i("token report Fcm Token = " + token);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing token from any source, or no
        // matching source, falls back to the stored device id.
        if (TextUtils.isEmpty(token)) {
            token = getDeviceID(context);
            MyLogger.wlog().i("token report DeviceID Token = " + token);
        }

        return token;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context  上下文
     * @param dipValue dip/dip值
     * @return px值
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole pixel:
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param context 上下文
     * @param pxValue px值
     * @return dip/dip值
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 30 px at density 2.75 gives 10.909 + 0.5 = 11.409, so 11.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据电话号码查询联系人名称
     *
     * @param contactNumber 电话号码
     * @return 联系人名称，号码为空时返回null
     */
    public static String getContactName(String contactNumber) {
        if (TextUtils.isEmpty(contactNumber)) {
            return null;
        }
        Cursor cursor = null;
        // Uses the application's static context rather than a caller-supplied one, so this works
        // without an Activity.
        ContentResolver resolver = ViHomeApplication.context.getContentResolver();
        Uri uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
        String[] columns = new String[]{ContactsContract.Contacts._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME};
        try {
            // The number is URI-encoded and appended to the phone lookup filter URI; if this query
            // throws, the legacy Contacts.Phones filter URL is tried with the same projection.
            cursor = resolver.query(Uri.withAppendedPath(uri, Uri.encode(contactNumber)), columns,
                    null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            try { // 兼容旧版本
                cursor = resolver.query(Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
                        Uri.encode(contactNumber)), columns,
                        null, null, null);
            } catch (Exception e1) {
                e1.printStackTrace();
                MyLogger.commLog().e(e1);
            }
        }
        // With no matching row, or when both queries fail, the result is "" rather than null; only
        // empty input returns null. Index 1 is DISPLAY_NAME in the projection above.
        String name = "";
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(1);
            }
        }
        if (cursor != null)
            cursor.close();
        return name;

    }

    /**
     * 获取手机当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String getPhoneTime() {
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads; it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

    /**
     * 震动
     */
    public static void vibrator() {
        // Without the VIBRATE permission nothing happens and no error is reported.
        if (PermissionUtil.hasPermission(Manifest.permission.VIBRATE)) {
            Vibrator vibrator = (Vibrator) ViHomeApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Tries three sources in turn: the framework status_bar_height dimen, the top of the
        // window's visible frame, then the internal R$dimen field via reflection. A null context
        // returns 50 at once.
        int statusHeight = 0;
        if (context == null) {
            return 50;
        }
        try {
            //获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
        if (statusHeight <= 0) {
            try {
                Rect frame = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                statusHeight = frame.top;
                if (0 == statusHeight) {
                    // The internal class holds status_bar_height as a resource id; its value is
                    // read as a string, parsed to int, then resolved to pixels.
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimenInstance = dimenClass.newInstance();
                    int dimenId = Integer.parseInt(dimenClass.getField("status_bar_height")
                            .get(dimenInstance).toString());
                    statusHeight = context.getResources().getDimensionPixelSize(dimenId);
                }
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            }
        }
        if (statusHeight <= 0) {
            MyLogger.kLog().w("Could not get status height,use default value 50.");
            statusHeight = 50;
        }
        return statusHeight;
    }

    /**
     * 屏幕是否在工作
     *
     * @param context Context
     * @return true-就是屏幕在工作，false-屏幕关闭
     */
    public static boolean isScreenOn(Context context) {
        boolean isScreenOn = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // API 20 is where isInteractive became available; older devices use the deprecated
            // isScreenOn. Any Exception or Error leaves the result false.
            if (Build.VERSION.SDK_INT >= 20) { // API 20
                isScreenOn = powerManager.isInteractive();
            } else {
                isScreenOn = powerManager.isScreenOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            MyLogger.kLog().e(e);
        } catch (Error e) {
            e.printStackTrace();
        }
        return isScreenOn;
    }

    /**
     * 手机屏幕是否处于锁屏状态
     *
     * @param context Context
     * @return true-处于锁屏状态，false-没有处于锁屏状态
     */
    public static boolean isScreenUnlock(Context context) {
        // Returns whether the keyguard is restricting input, i.e. true while locked; if the
        // service lookup or call fails, true is kept.
        boolean isScreenLock = true;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // 锁屏状态
            isScreenLock = keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            MyLogger.kLog().e(e);
        } catch (Error e) {
            e.printStackTrace();
        }
        return isScreenLock;
    }

    /**
     * 获取手机系统
     */
    public static String getSystem() {
        String SYS = "";
        try {
            Properties prop = new Properties();
            // Environment.getRootDirectory() is the system partition, so this reads its build.prop
            // into a Properties map.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // Checked in order: any SYS_MIUI key wins first, then any SYS_EMUI key, then a display
            // id containing "flyme"; with none found the result stays "".
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYS = SYS_MIUI;//小米
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYS = SYS_EMUI;//华为
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                SYS = SYS_FLYME;
            }
        } catch (FileNotFoundException e) {
            // Every failure, including an unreadable build.prop, returns "", and the display-id
            // check is skipped because it sits in the same try.
            MyLogger.commLog().e(e.getMessage());
        } catch (IOException e) {
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
        return SYS;
    }

    /**
     * 获取flyme系统标识
     */
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Calls the hidden static SystemProperties.get(String, String) by reflection; the receiver
     * passed to invoke is ignored for a static method. Any failure is logged and defaultValue
     * returned.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clz, propName, defaultValue);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
        return defaultValue;
    }

    /**
     * Stays 0 until a positive height is found, so a missing resource leads to another lookup on
     * the next call.
     */
    private static int sBarHeigth;

    /**
     * Unlike getStatusHeight, there is no Activity or reflection fallback and no 50 default, so
     * this can return 0. It also logs on every call.
     */
    public static int getBarHeight(Context context) {
        if (sBarHeigth <= 0) {
            //获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                sBarHeigth = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        MyLogger.wulog().e("状态栏-方法1:" + sBarHeigth);
        return sBarHeigth;
    }

    public static void callPhone(Activity act, String phoneNumber) {
        try {
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            // ACTION_DIAL only opens the dialer with the number filled in and places no call; a
            // null number becomes "tel:" and opens an empty dialer.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task; failures such as no dialer
            // app are logged and ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
    }

    /**
     * 获取手机名称(手机型号)
     */
    public static String getPhoneName(Context context) {
        // Build.DEVICE is the device codename; when it is empty, MODEL is tried, then BRAND.
        String name = Build.DEVICE;
        if (TextUtils.isEmpty(name)) {
            MyLogger.kLog().w("获取不到手机名称，尝试获取手机型号");
            name = Build.MODEL;
            if (TextUtils.isEmpty(name)) {
                MyLogger.kLog().w("获取不到手机名称，尝试获取手机厂商");
                name = Build.BRAND;
            }
        }
        return name;
    }
}
