/*
 * Caches device descriptions, keyed by deviceDescId and looked up mainly by model, in the
 * deviceDesc table of the database returned by DeviceDescBaseDao.initDB. The model lookup
 * normalizes the model first, then queries rows with delFlag 0. It prefers a row whose source
 * equals Constant.SOURCE and falls back to an empty source. Each hand-written query runs inside
 * synchronized (DBHelper.LOCK) and closes its cursor in finally. On any exception it logs and
 * returns a default: null, -1 or 0. Content values and cursor reads use the app-level base helpers
 * rather than the plain ones.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.List;

public class DeviceDescDao extends AbstractBaseDao<DeviceDesc> {

    public DeviceDescDao(){
        tableName="deviceDesc";
    }


    /**
     * Stores the descriptions fetched from the server.
     */
    public void insDeviceDescs(List<DeviceDesc> deviceDescs) {
        // Hands the whole list to the base updateListData in one call.
        super.updateListData(deviceDescs);
    }

    /**
     * This table lives in device_desc.db (DeviceDescDBHelper), not in the main database.
     */
    @Override
    public SQLiteDatabase getDB() {
        // Every query here, including the raw SQL below, runs against the database this returns
        // instead of the inherited one.
        return DeviceDescBaseDao.initDB(context);
    }

    @Override
    public void insertData(DeviceDesc deviceDesc) {
        String whereClause=String.format("%s=? ", "deviceDescId");
        String[] whereArgs={deviceDesc.getDeviceDescId()};
        // deviceDescId identifies the row for the base insertData.
        super.insertData(deviceDesc, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(DeviceDesc deviceDesc) {
        // Uses the app-level base columns, which setAppCommonEnd reads back in getSingleData.
        ContentValues values = getAppBaseContentValues(deviceDesc);
        values.put("deviceDescId", deviceDesc.getDeviceDescId());
        values.put("source", deviceDesc.getSource());
        values.put("model", deviceDesc.getModel());
        values.put("productModel", deviceDesc.getProductModel());
        values.put("internalModel", deviceDesc.getInternalModel());
        values.put("endpointSet", deviceDesc.getEndpointSet());
        values.put("picUrl", deviceDesc.getPicUrl());
        values.put("wifiFlag", deviceDesc.getWifiFlag());
        values.put("valueAddedService", deviceDesc.getValueAddedService());
        values.put("deviceFlag", deviceDesc.getDeviceFlag());
        return values;
    }

    @Override
    public DeviceDesc getSingleData(Cursor cursor) {
        DeviceDesc deviceDesc = new DeviceDesc();
        // Reads the app-level base columns that getAppBaseContentValues writes, before the
        // description columns.
        setAppCommonEnd(cursor, deviceDesc);

        String deviceDecsId=cursor.getString(cursor.getColumnIndex("deviceDescId"));
        String source=  cursor.getString(cursor.getColumnIndex("source"));
        String model=  cursor.getString(cursor.getColumnIndex("model"));
        String productmodel=  cursor.getString(cursor.getColumnIndex("productModel"));
        String internalmodel= cursor.getString(cursor.getColumnIndex("internalModel"));
        String endpointset=  cursor.getString(cursor.getColumnIndex("endpointSet"));
        String picurl=  cursor.getString(cursor.getColumnIndex("picUrl"));
        int wifiFlag = cursor.getInt(cursor.getColumnIndex("wifiFlag"));
        int deviceFlag = cursor.getInt((cursor.getColumnIndex("deviceFlag")));
        int valueAddedService = cursor.getInt((cursor.getColumnIndex("valueAddedService")));

        deviceDesc.setDeviceDescId(deviceDecsId);
        deviceDesc.setSource(source);
        deviceDesc.setModel(model);
        deviceDesc.setProductModel(productmodel);
        deviceDesc.setInternalModel(internalmodel);
        deviceDesc.setEndpointSet(endpointset);
        deviceDesc.setPicUrl(picurl);
        deviceDesc.setWifiFlag(wifiFlag);
        deviceDesc.setDeviceFlag(deviceFlag);
        deviceDesc.setValueAddedService(valueAddedService);

        return deviceDesc;
    }

    /**
     * 根据设备和model获取设备描述
     */
    public DeviceDesc selDeviceDesc(Device device, String model) {
        // 新传感器设备的model只保留到最后一个V
        if (!TextUtils.isEmpty(model) && DeviceUtil.isNew6SensorDevice(device.getDeviceType())
                && model.contains("V")) {
            // Keeps everything up to and including the last V, so ABC1V2V03 becomes ABC1V2V.
            // device is dereferenced on both branches, so it must be non-null.
            model = model.substring(0, model.lastIndexOf("V") + 1);
        }
        // model为空、设备类型为14且extAddr以VIEW开头时使用固定model
        else if (TextUtils.isEmpty(model) && device.getDeviceType() == 14 && device.getExtAddr
                ().startsWith("VIEW")) {
            // Only reached with an empty model, type 14, and an extAddr starting with VIEW.
            // extAddr must then be non-null.
            model = "bcec7653260b4e98b0e653e0a79d83db";
        }
        // The normalized model goes on to the string overload, which can swap it once more.
        return selDeviceDesc(model);
    }

    /**
     * 只使用model获取设备对象
     * @param model
     * @return
     */
    public DeviceDesc selDeviceDesc(String model) {
        // An empty model returns null before any query.
        if (TextUtils.isEmpty(model)){
            return null;
        }
        // model含E10时使用固定model
        if (model.contains("E10")){
            // Any model containing E10 anywhere is swapped for this fixed value before querying.
            model = "7f831d28984a456698dce9372964caf3";
        }
        DeviceDesc result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            // The read runs in a transaction while the lock is held. endTransaction in finally
            // closes it on every path.
            beginTransaction();
            try {
                db = getDB();
                StringBuilder sql = new StringBuilder();
                sql.append("select * from ");
                sql.append(tableName);
                // delFlag 0 is written into the SQL text, while model and source are bound.
                sql.append(" where model = ? and source = ? " +
                        "and delFlag = ");
                sql.append(0);
                cursor = db.rawQuery(sql.toString(), new String[]{model, Constant.SOURCE});
                if (cursor.moveToFirst()) {
                    result = getSingleData(cursor);
                } else {
                    // The first cursor is closed before the variable is reused, because finally
                    // only closes the last cursor assigned.
                    closeCursor(cursor);
                    // Second attempt with an empty source, made only when no row matches
                    // Constant.SOURCE.
                    cursor = db.rawQuery(sql.toString(), new String[]{model, ""});
                    if (cursor.moveToFirst()) {
                        result = getSingleData(cursor);
                    }
                }
            } catch (Exception e) {
                // Errors are logged and leave result null, the same answer as no match.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
                endTransaction();
            }
        }
        return result;
    }

    /**
     * 获取设备的wifiFlag。
     *
     * @param model
     * @return wifiFlag，不存在时为-1
     */
    public int selWifiFlag(String model) {
        // -1 stands alike for an empty model, no matching row, or a failed query.
        int result = -1;
        if (TextUtils.isEmpty(model)) {
            return result;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                db = getDB();
                StringBuilder sql = new StringBuilder();
                sql.append("select wifiFlag from ");
                sql.append(tableName);
                sql.append(" where model = ? and delFlag = ");
                sql.append(0);
                // Unlike selDeviceDesc, no source filter applies, so the first matching row of any
                // source supplies the flag.
                cursor = db.rawQuery(sql.toString(), new String[]{model});
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex("wifiFlag"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 获取设备的endpointSet。
     *
     * @param model
     * @return
     */
    public String getEndpointSet(String model) {
        // null covers an empty model, no matching row, and a query error.
        String result = null;
        if (TextUtils.isEmpty(model)) {
            return result;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                db = getDB();
                StringBuilder sql = new StringBuilder();
                sql.append("select endpointSet from ");
                sql.append(tableName);
                sql.append(" where model = ? and delFlag = ");
                sql.append(0);
                cursor = db.rawQuery(sql.toString(), new String[]{model});
                if (cursor.moveToFirst()) {
                    // Reads the column through the inherited getString helper.
                    result = getString(cursor, "endpointSet");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 根据设备type来获取
     *
     * @param deviceType
     * @return
     */

    public DeviceDesc selDeviceDesc(int deviceType) {
        DeviceDesc result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                db = getDB();
                StringBuilder sql = new StringBuilder();
                sql.append("select * from ");
                sql.append(tableName);
                sql.append(" where model = ? and delFlag = ");
                sql.append(0);
                // The type's decimal text is matched against the model column, so type 14 looks
                // for model "14".
                cursor = db.rawQuery(sql.toString(), new String[]{deviceType + ""});
                if (cursor.moveToFirst()) {
                    result = getSingleData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 获取deviceDesc，deviceLanguage，qrCode表中最大的更新时间（秒）
     *
     * @return
     */
    public long selLatestUpdateTime() {
        long result = 0;
        synchronized (DBHelper.LOCK) {
            try {
                // beginTransaction sits inside the outer try so a failure there is logged too.
                // endTransaction runs in the outer finally either way.
                beginTransaction();
                Cursor cursor = null;
                try {
                    // Takes the newest updateTime of each of the three tables, then the newest of
                    // those. All three tables are read through getDB, so they are queried in that
                    // database.
                    String sql = "select max(updateTime) as updateTime from (select max(updateTime) as updateTime from deviceDesc UNION select max(updateTime) as updateTime from deviceLanguage UNION select max(updateTime) as updateTime from qrCode)";
                    cursor = getDB().rawQuery(sql, new String[]{});
                    if (cursor.moveToFirst()) {
                        String updateTime = cursor.getString(0);
                        // The aggregate query yields one row. Its date string is turned into
                        // milliseconds and divided by 1000, truncating, so 1,234,567 ms gives
                        // 1,234 s.
                        result = DateUtil.dateStrToMillisecond(updateTime) / 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    // The inner finally closes the cursor before the outer finally ends the
                    // transaction.
                    DBHelper.closeCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }

        }
        return result;
    }
}
