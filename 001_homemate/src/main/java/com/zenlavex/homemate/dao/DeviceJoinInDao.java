/*
 * Persists join-in records for devices in the deviceJoinIn table through one shared instance.
 * Every insert, including the insDeviceJoinIn entry point, first stamps the record with the
 * current user name from UserCache and then hands it to replaceData. getContentValues and
 * getSingleData map the join fields to and from columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class DeviceJoinInDao extends AbstractBaseDao<DeviceJoinIn> {

    private static DeviceJoinInDao ourInstance = new DeviceJoinInDao();

    public static DeviceJoinInDao getInstance() {
        return ourInstance;
    }

    private DeviceJoinInDao() {
        tableName = "deviceJoinIn";
    }

    public void insDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
        insertData(deviceJoinIn);
    }

    @Override
    public void insertData(DeviceJoinIn deviceJoinIn) {
        // Overwrites any user name already set on the passed object, so callers see the change on
        // their own instance.
        deviceJoinIn.setUserName(UserCache.getCurrentUserName(context));
        super.replaceData(deviceJoinIn);
    }

    @Override
    public ContentValues getContentValues(DeviceJoinIn deviceJoinIn) {
        ContentValues values = getBaseContentValues(deviceJoinIn);
        values.put("joinInId", deviceJoinIn.getJoinInId());
        values.put("extAddr", deviceJoinIn.getExtAddr());
        values.put("capabilities", deviceJoinIn.getCapabilities());
        values.put("activeType", deviceJoinIn.getActiveType());
        values.put("endpointNum", deviceJoinIn.getEndpointNum());
        values.put("actualNum", deviceJoinIn.getActualNum());
        return values;
    }

    @Override
    public DeviceJoinIn getSingleData(Cursor cursor) {
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        // Shared base columns are filled first, then the join-specific ones; capabilities,
        // activeType, endpointNum and actualNum are read as ints.
        setCommonEnd(cursor, deviceJoinIn);
        deviceJoinIn.setJoinInId(cursor.getString(cursor.getColumnIndex("joinInId")));
        deviceJoinIn.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
        deviceJoinIn.setCapabilities(cursor.getInt(cursor.getColumnIndex("capabilities")));
        deviceJoinIn.setActiveType(cursor.getInt(cursor.getColumnIndex("activeType")));
        deviceJoinIn.setEndpointNum(cursor.getInt(cursor.getColumnIndex("endpointNum")));
        deviceJoinIn.setActualNum(cursor.getInt(cursor.getColumnIndex("actualNum")));
        return deviceJoinIn;
    }
}
