/*
 * Keeps standard infrared device descriptions (device id, company and model) in the
 * standardIrDevice table through one eagerly created instance. Inserts are matched on irDeviceId
 * together with uid. Reads fill the shared base columns before the device fields.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.StandardIrDevice;

/**
 * 标准红外设备数据库访问类
 */
public class StandardIrDeviceDao extends AbstractBaseDao<StandardIrDevice> {
    /**
     * Created when the class loads; the private constructor prevents any other instance.
     */
    private static StandardIrDeviceDao ourInstance = new StandardIrDeviceDao();

    public static StandardIrDeviceDao getInstance() {
        return ourInstance;
    }

    private StandardIrDeviceDao() {
        tableName = "standardIrDevice";
    }

    @Override
    public void insertData(StandardIrDevice bo) {
        // The condition lists irDeviceId before uid, and the value array must follow the same
        // order.
        super.insertData(bo, String.format("%s=? and %s=?", "irDeviceId", "uid"),
                new String[]{bo.getIrDeviceId(),bo.getUid()});
    }

    @Override
    public ContentValues getContentValues(StandardIrDevice bo) {
        ContentValues values = getBaseContentValues(bo);
        values.put("irDeviceId", bo.getIrDeviceId());
        values.put("company", bo.getCompany());
        values.put("model", bo.getModel());
        return values;
    }

    @Override
    public StandardIrDevice getSingleData(Cursor cursor) {
        StandardIrDevice standardIrDevice = new StandardIrDevice();
        // Fills the base columns first, then the device columns that getContentValues writes.
        setCommonEnd(cursor, standardIrDevice);
        standardIrDevice.setIrDeviceId(cursor.getString(cursor.getColumnIndex("irDeviceId")));
        standardIrDevice.setCompany(cursor.getString(cursor
                .getColumnIndex("company")));
        standardIrDevice.setModel(cursor.getString(cursor.getColumnIndex("model")));
        return standardIrDevice;
    }
}
