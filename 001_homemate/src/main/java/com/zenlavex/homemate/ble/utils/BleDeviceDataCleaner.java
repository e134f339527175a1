/*
 * Removes the locally stored data tied to one device when it is deleted. It removes the gateway or
 * hub entries for both given addresses, door user bindings by extAddr, and unlock authorisations
 * and status records by deviceId. It also clears the cached gateway password and the app info
 * cache for the device.
 */
package com.zenlavex.homemate.ble.utils;

import android.content.Context;

import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.sharedPreferences.AppInfoCache;
import com.zenlavex.homemate.util.GatewayTool;

/**
 * desc: 清理设备相关的缓存以及数据库数据
 */
public class BleDeviceDataCleaner {

    private static String[] EMPTY_ARRAY = new String[]{};

    /**
     * 删除与设备相关的缓存以及数据库数据
     *
     * @param context
     * @param familyId
     * @param deviceId
     * @param extAddr      要删除的设备地址
     * @param childExtAddr 要一并删除的另一设备地址
     */
    public static void deleteDeviceData(Context context, String familyId, String deviceId, String extAddr,
                                        String childExtAddr) {
        GatewayTool.deleteWifiDeviceOrHub(context, familyId, extAddr);
        GatewayTool.deleteWifiDeviceOrHub(context, familyId, childExtAddr);

        DoorUserBindDao.getInstance().deleteDataByColumn("extAddr", extAddr);

        AuthUnlockDao.getInstance().delAuthUnlock(deviceId, false);

        StatusRecordDao.getInstance().delStatusRecordByDeviceId(deviceId);

        // Takes no device argument, so the cached password is cleared whichever device is deleted.
        GatewayPassword.clearCachedPassword();

        AppInfoCache.clear(deviceId);
    }

}
