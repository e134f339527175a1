/*
 * Keeps two kinds of data per BLE lock, keyed by its blueExtAddr. The first is the queried device
 * info, stored as JSON through BaseCache; the second is a user update time, stored as a
 * "userUpdateTime" setting in the device-setting table. The time methods first find the Device
 * whose blueExtAddr column equals the given address, then read or write that device's setting row.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.StringUtil;

/**
 * @Desc BLE锁的相关信息缓存,更新时间保存在设备设置表中
 */
public class DeviceInfoCache extends BaseCache {
    /**
     * 获取锁的相关版本信息
     * @param blueExtAddr
     * @return
     */
    public static BleQueryDeviceInfoResponse getDeviceInfo(String blueExtAddr) {
        // A missing context and an empty address both yield null, the same as a missing or empty
        // cached value, so callers cannot tell these cases apart.
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
            return null;
        }
        if (TextUtils.isEmpty(blueExtAddr)) {
            MyLogger.commLog().e("error.blueExtAddr = null");
            return null;
        }
        // The key is derived from the address with "info" appended, so saveDeviceInfo and this
        // method must build it the same way.
        String json = getString(getKey(blueExtAddr + "info"), "");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return Json.get().toObject(json, BleQueryDeviceInfoResponse.class);
    }

    /**
     * 缓存锁的相关信息
     * @param blueExtAddr
     * @param deviceInfo
     */
    public static void saveDeviceInfo(String blueExtAddr, BleQueryDeviceInfoResponse deviceInfo) {
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
            return ;
        }
        if (TextUtils.isEmpty(blueExtAddr)) {
            MyLogger.commLog().e("error.blueExtAddr = null");
            return ;
        }
        // Overwrites any earlier info stored for the same address.
        putString(getKey(blueExtAddr + "info"), Json.get().toJson(deviceInfo));
    }

    /**
     * 根据lockMac(blueExtAddr)找到设备,读取其设备设置中的时间
     * 这里是 userUpdateTime
     * @param lockMac
     * @return
     */
    public static long getUpdateTime(String lockMac) {
        MyLogger.hlog().i("getUpdateTime:"+lockMac);
        // Returns 0 for an empty address, an unknown device or a missing setting, and
        // ConverterUtils falls back to 0L for a value it cannot convert.
        if (StringUtil.isEmpty(lockMac)) {
            return 0;
        }

        Device foundDevice = DeviceDao.getInstance().getDeviceByColumn("blueExtAddr", lockMac);
        if (foundDevice != null) {
            DeviceSetting foundDeviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(foundDevice.getDeviceId(), "userUpdateTime");
            if (foundDeviceSetting != null) {
                String smlUpdateTime = foundDeviceSetting.getParamValue();
                return ConverterUtils.toLong(smlUpdateTime, 0L);
            }
        }

        return 0;
    }

    /**
     * 保存最新更新时间
     * 这里是 userUpdateTime
     * @param lockMac
     * @param updateTime
     */
    public static void saveUpdateTime(String lockMac, long updateTime) {
        MyLogger.hlog().i("saveUpdateTime:"+lockMac+",timestamp:"+updateTime);
        if (StringUtil.isEmpty(lockMac)) {
            return ;
        }

        Device foundDevice = DeviceDao.getInstance().getDeviceByColumn("blueExtAddr", lockMac);
        // If no device has this address, nothing is written.
        if (foundDevice != null) {
            DeviceSetting foundDeviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(foundDevice.getDeviceId(), "userUpdateTime");
            // When the device has no such setting yet, a new row is built with the device id, the
            // "userUpdateTime" param id and the INT type's ordinal; an existing row keeps its
            // fields and only its value changes.
            if (foundDeviceSetting == null) {
                foundDeviceSetting = new DeviceSetting();
                foundDeviceSetting.setDeviceId(foundDevice.getDeviceId());
                foundDeviceSetting.setParamId("userUpdateTime");
                foundDeviceSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
            }
            
            // The time is stored as decimal text, e.g. 1700000000000 becomes "1700000000000",
            // which getUpdateTime converts back.
            foundDeviceSetting.setParamValue(updateTime+"");
            MyLogger.hlog().i("更新到数据库:"+foundDeviceSetting);
            DeviceSettingDao.getInstance().insertData(foundDeviceSetting);
        }
    }

}
