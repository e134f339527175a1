/*
 * Reads and writes device brand rows in the deviceBrand table. Queries filter by device type and
 * keep only rows whose delFlag is 0. Inserts identify a row by brandId, and getContentValues and
 * getSingleData map the same six brand columns on top of the base ones.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备品牌
 */
public class DeviceBrandDao extends AbstractBaseDao<DeviceBrand> {

    public DeviceBrandDao(){
        tableName="deviceBrand";
    }


    public List<DeviceBrand> selDeviceBrand(int deviceType) {
        String whereClause=String.format("%s=? and %s=? ", "deviceType","delFlag");
        // Both values are bound as text: the type as its decimal string and delFlag as "0".
        String[] whereArgs={deviceType+"",0+""};
        return super.getListData(whereClause, whereArgs);
    }


    public List<DeviceBrand> selAllDeviceBrandByDeviceType(ArrayList<Integer> deviceTypes) {
        if(deviceTypes==null || deviceTypes.size()==0){
            // A null or empty list falls back to the single type 34 rather than matching nothing.
            return selDeviceBrand(34);
        }
        // Unboxes the list into an int array for DeviceUtil.getTypeSQL. A null element would throw
        // here.
        int[] deviceTypesInt = new int[deviceTypes.size()];
        for (int i=0;i<deviceTypesInt.length;i++){
            deviceTypesInt[i] = deviceTypes.get(i);
        }
        String typesStr = DeviceUtil.getTypeSQL(deviceTypesInt);
        // The type list is spliced into the SQL text inside in ( ... ), so delFlag is the only
        // bound argument, as whereArgs shows.
        String whereClause=String.format("%s in ( "+ typesStr +" ) and %s=? ", "deviceType","delFlag");
        String[] whereArgs={0+""};
        return super.getListData(whereClause, whereArgs);
    }

    @Override
    public void insertData(DeviceBrand deviceBrand) {
        String whereClause = String.format("%s=? ", "brandId");
        String[] whereArgs = {deviceBrand.getBrandId()};
        // brandId identifies the row for the base insertData.
        super.insertData(deviceBrand, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(DeviceBrand deviceBrand) {
        ContentValues values = getBaseContentValues(deviceBrand);
        values.put("brandId", deviceBrand.getBrandId());
        values.put("brandType", deviceBrand.getBrandType());
        values.put("deviceType", deviceBrand.getDeviceType());
        values.put("brandName", deviceBrand.getBrandName());
        values.put("language", deviceBrand.getLanguage());
        values.put("sequence", deviceBrand.getSequence());
        return values;
    }

    @Override
    public DeviceBrand getSingleData(Cursor cursor) {
        DeviceBrand deviceBrand = new DeviceBrand();
        // Base columns are read first, then the six brand columns written by getContentValues.
        setCommonEnd(cursor, deviceBrand);

        String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
        int brandType = cursor.getInt(cursor.getColumnIndex("brandType"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        String brandName = cursor.getString(cursor.getColumnIndex("brandName"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));

        deviceBrand.setBrandId(brandId);
        deviceBrand.setBrandType(brandType);
        deviceBrand.setDeviceType(deviceType);
        deviceBrand.setBrandName(brandName);
        deviceBrand.setLanguage(language);
        deviceBrand.setSequence(sequence);
        return deviceBrand;
    }

}
