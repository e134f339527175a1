/*
 * Returns a per-install phone id by checking, in order, a static field, the shared-preferences
 * cache, a file on external storage, and finally a newly derived UUID. The file is read or written
 * only when the matching storage permission is granted. Any id found below the cache level is
 * written back to the cache, so later calls stop at the cache lookup.
 */
package com.zenlavex.homemate.common.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.FileTool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

import java.io.File;
import java.util.UUID;

/**
 * 手机唯一Id
 */
public class PhoneUniqueId {

    /**
     * Filled only when the cache returns a value, so a call that reads the id from file or
     * generates it leaves this field empty.
     */
    private static String sPhoneUniqueId;

    private static final String FILE_NAME = ".zenlavexId";
    private static final String DIRECOTRY_NAME = ".zenlavexId";
    private static final String CACHE_KEY_PHONE_UNIQUE_ID = "phoneUniqueId";

    /**
     * 获取手机Id，存在则直接返回；
     * <p>
     * 2、从sp获取失败去读取file文件
     * 3、文件也没有，获取系统serial
     * 4、系统serial获取不到，生成新值
     * 5、新值保存到file（sd卡没有写权限则跳过）和sp
     */
    public static String getPhoneUniqueId(Context context) {

        String phoneUniquId = sPhoneUniqueId;

        if (!TextUtils.isEmpty(phoneUniquId)) {
            return phoneUniquId;
        }

        phoneUniquId = getPhoneUniqueIdFromCache(context);
        if (!TextUtils.isEmpty(phoneUniquId)) {
            sPhoneUniqueId = phoneUniquId;
            return phoneUniquId;
        }

        // Without read permission the file is not tried at all, and the id falls through to
        // generation below even if the file exists.
        boolean isAllowRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;

        // readFile and writeTxtToFile append their second argument with no separator, so the file
        // actually used is this path directly followed by DIRECOTRY_NAME.
        String uniquePsuedoID = FileTool.getSDCardBaseDir() + File.separator + FILE_NAME;

        if(isAllowRead){
            phoneUniquId = FileTool.readFile(uniquePsuedoID, DIRECOTRY_NAME);

        }else{
            MyLogger.kLog().e("没有读取SDCard文件权限，获取不到.zenlavexId数据");
        }

        // Also reached when the file exists but is empty, since readFile then returns an empty
        // string.
        if (TextUtils.isEmpty(phoneUniquId)) {
            phoneUniquId = getUniquePsuedoID();

            boolean isAllowWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;

            if(isAllowWrite){ //如果没有读取到phoneUniqueId，有权限尝试写文件
                FileTool.writeTxtToFile(phoneUniquId, uniquePsuedoID, DIRECOTRY_NAME);
            }else {
                MyLogger.kLog().e("没有写SDCard文件权限，无法保存" + phoneUniquId + "到文件");
            }
        }

        // Saved whatever its source, so the next call finds it at the cache lookup.
        savePhoneUniqueIdToCache(context, phoneUniquId);

        return phoneUniquId;
    }

    /**
     * 从sp缓存获取手机唯一id
     */
    private static String getPhoneUniqueIdFromCache(Context context) {
        String cacheKey = BaseCache.getKey(CACHE_KEY_PHONE_UNIQUE_ID);
        return BaseCache.getString(cacheKey);
    }

    /**
     * 保存手机唯一Id到缓存
     */
    private static void savePhoneUniqueIdToCache(Context context, String phoneUniqueId) {
        String cacheKey = BaseCache.getKey(CACHE_KEY_PHONE_UNIQUE_ID);
        BaseCache.putString(cacheKey, phoneUniqueId);
    }

    /**
     * 获取手机Id
     */
    public static String getUniquePsuedoID() {
        // 由各设备信息长度的个位数拼接而成
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +

                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +

                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +

                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +

                Build.USER.length() % 10;

        // The prefix is "35" followed by 13 single digits, one per Build field length mod 10; for
        // example, a MODEL of "Pixel 3" (7 chars) contributes 7, so the prefix is 15 characters
        // long.
        String serial ;
        try {
            // SERIAL is read by reflection; a null value makes toString throw, which lands in the
            // catch block like any other failure.
            serial = Build.class.getField("SERIAL").get(null).toString();

            if(TextUtils.isEmpty(serial)){
                MyLogger.kLog().w("获取不到手机serial，使用当前时间秒作为serial");
                // Falling back to the current second means the generated id can differ from one
                // call to the next, so only the stored copies keep it stable.
                serial = (System.currentTimeMillis()/1000) + "";
            }
            // 由设备信息与serial生成UUID
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            MyLogger.kLog().e(e);
            MyLogger.kLog().w("获取不到手机serial，使用当前时间秒作为serial");
            serial = System.currentTimeMillis() / 1000 + "";
            // The two String hash codes are sign-extended to longs and become the high and low 64
            // bits of the UUID, so the same prefix and serial always give the same id.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }
}
