/*
 * Reads and writes per-language device model texts, such as product name, manufacturer, default
 * name and step info, keyed by dataId and language. Unlike the sibling DAOs, it is built with a
 * public constructor and points getDB at a separate database, and its mappers use the app-level
 * base helpers. The fallback lookup tries the requested language first and only then the phone's
 * default language, both under the shared DBHelper lock.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class DeviceLanguageDao extends AbstractBaseDao<DeviceLanguage> {

    public DeviceLanguageDao() {
        tableName = "deviceLanguage";
    }

    public DeviceLanguage selDeviceLanguage(String dataId, String language) {
        String whereClause = String.format("%s=? and %s=? ", "dataId", "language");
        String[] whereArgs = {dataId, language};
        return super.getData(whereClause, whereArgs);
    }

    /**
     * 根据机型Id和语言查询机型配置，如果查询不到，并且语言不是默认语言，查询默认语言的机型配置
     *
     * @param dataId   机型Id
     * @param language 语言
     * @return
     */
    public DeviceLanguage selDeviceLanguageWithDefaultLanguage(String dataId, String language) {
        // Read before taking the lock; it decides whether a second query is worth running.
        String defaultLanguage = PhoneUtil.getDefaultLanguage();
        synchronized (DBHelper.LOCK) {
            DeviceLanguage deviceLanguage = null;
            Cursor cursor = null;
            Cursor newCursor = null;
            try {
                // Both queries bind dataId and language and keep only rows whose delFlag is 0;
                // only the first matching row is used.
                cursor = getDB().rawQuery("select * from " + tableName + " where dataId = ?" +
                                " and language = ? and delFlag = " + 0,
                        new String[]{dataId, language});
                if (cursor.moveToFirst()) {
                    deviceLanguage = getSingleData(cursor);
                } else {
                    // Example: language fr with default en and no fr row runs a second query for
                    // en; when the requested language is already the default, a miss returns null
                    // without a retry.
                    if (!StringUtil.isEqual(language, defaultLanguage)) {
                        newCursor = getDB().rawQuery("select * from " + tableName + " where dataId = ?" +
                                        " and language = ? and delFlag = " + 0,
                                new String[]{dataId, defaultLanguage});
                        if (newCursor.moveToFirst()) {
                            deviceLanguage = getSingleData(newCursor);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the caller sees null rather than an
                // exception.
                MyLogger.commLog().e(e);
            } finally {
                // Both cursors are passed to closeCursor whichever branch ran, including the
                // fallback cursor when it was never opened.
                closeCursor(cursor);
                closeCursor(newCursor);
            }
            return deviceLanguage;
        }
    }

    public void insDeviceLanguages(List<DeviceLanguage> deviceLanguages) {
        // A whole list is written through the base list update rather than one insert at a time.
        super.updateListData(deviceLanguages);
    }

    /**
     * This table lives in device_desc.db (DeviceDescDBHelper), not in the main database.
     */
    @Override
    public SQLiteDatabase getDB() {
        return DeviceDescBaseDao.initDB(context);
    }

    @Override
    public void insertData(DeviceLanguage deviceLanguage) {
        // Single inserts go to replaceData.
        super.replaceData(deviceLanguage);
    }

    @Override
    public ContentValues getContentValues(DeviceLanguage deviceLanguage) {
        ContentValues values = getAppBaseContentValues(deviceLanguage);
        values.put("deviceLanguageId", deviceLanguage.getDeviceLanguageId());
        values.put("dataId", deviceLanguage.getDataId());
        values.put("language", deviceLanguage.getLanguage());
        values.put("productName", deviceLanguage.getProductName());
        values.put("manufacturer", deviceLanguage.getManufacturer());
        values.put("defaultName", deviceLanguage.getDefaultName());
        values.put("stepInfo", deviceLanguage.getStepInfo());
        return values;
    }

    @Override
    public DeviceLanguage getSingleData(Cursor cursor) {
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        // Uses the app-level common setter, matching getAppBaseContentValues on the write side.
        setAppCommonEnd(cursor, deviceLanguage);
        String deviceLanguageId = cursor.getString(cursor.getColumnIndex("deviceLanguageId"));
        String dataId = cursor.getString(cursor.getColumnIndex("dataId"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        String productName = cursor.getString(cursor.getColumnIndex("productName"));
        String manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
        String defaultName = cursor.getString(cursor.getColumnIndex("defaultName"));
        String stepInfo = cursor.getString(cursor.getColumnIndex("stepInfo"));

        deviceLanguage.setDeviceLanguageId(deviceLanguageId);
        deviceLanguage.setDataId(dataId);
        deviceLanguage.setLanguage(language);
        deviceLanguage.setProductName(productName);
        deviceLanguage.setManufacturer(manufacturer);
        deviceLanguage.setDefaultName(defaultName);
        deviceLanguage.setStepInfo(stepInfo);
        return deviceLanguage;
    }
}
