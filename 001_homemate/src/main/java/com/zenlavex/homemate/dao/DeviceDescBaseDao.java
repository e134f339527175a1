/*
 * Base class for DAOs on the device-description database. It lazily opens one shared writable
 * SQLiteDatabase, lets subclasses write and read the common delFlag, updateTime and createTime
 * columns, and reports the newest updateTime across three tables. releaseDB and
 * selLatestUpdateTime both lock on the literal "lock". Java interns string literals, so both
 * methods share one monitor, and a release cannot close the database in the middle of that query.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDescBaseBo;
import com.zenlavex.homemate.data.DeviceDescDBHelper;
import com.zenlavex.homemate.util.DateUtil;

/**
 * DeviceDescBaseDao
 */
public class DeviceDescBaseDao extends CommonBaseDao {
    protected String tableName;
    protected String id;
    protected String createTime;
    protected String updateTime;
    protected int delFlag;
    protected static final String DELFLAG = "delFlag";
    protected static final String UPDATETIME = "updateTime";
    protected static final String CREATETIME = "createTime";
    /**
     * This static field is shared by every subclass instance. It stays null until initDB first
     * runs, and becomes null again after releaseDB.
     */
    public static volatile SQLiteDatabase sDB;


    public static SQLiteDatabase initDB(Context context) {
        if (sDB == null) {
            sDB = DeviceDescDBHelper.getInstance(context).getWriteDb();
        }
        return sDB;
    }

    public SQLiteDatabase getDB(){
        return initDB(ViHomeApplication.getContext());
    }
    /**
     * 释放数据库，使其软链只想null.
     */
    public static void releaseDB() {
        synchronized ("lock") {
            close();
            // Clearing the reference makes the next getDB reopen the database through initDB.
            sDB = null;// 软链指向null
        }

    }

    /**
     * 关闭数据库.
     */
    public static void close() {
        if (sDB != null) {
            try {
                sDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected ContentValues addEnd(ContentValues values, int delFlag, String updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        return values;
    }

    /**
     * Writes createTime in addition to the delFlag and updateTime written by the shorter overload.
     */
    protected ContentValues addEnd(ContentValues values, int delFlag, String createTime, String updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        values.put(CREATETIME, createTime);
        return values;
    }

    protected ContentValues addCommon(ContentValues values, int delFlag, String updateTime) {
        return addEnd(values, delFlag, updateTime);
    }

    protected ContentValues addCommon(ContentValues values, DeviceDescBaseBo deviceDescBaseBo) {
        // Unboxes the Integer delFlag held by the bo before writing it.
        addCommon(values, deviceDescBaseBo.getDelFlag().intValue(), deviceDescBaseBo.getUpdateTime());
        return values;
    }

    protected void setCommonEnd(Cursor cursor, DeviceDescBaseBo deviceDescBaseBo) {
        // The three values are also stored in this DAO's own fields, so those fields always hold
        // the last row read.
        delFlag = cursor.getInt(cursor.getColumnIndex(DELFLAG));
        updateTime = cursor.getString(cursor.getColumnIndex(UPDATETIME));
        createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));

        deviceDescBaseBo.setCreateTime(createTime);
        deviceDescBaseBo.setDelFlag(delFlag);
        deviceDescBaseBo.setUpdateTime(updateTime);
    }

    /**
     * 查询本地数据库最近修改的时间
     *
     * @return
     */
    public long selLatestUpdateTime() {
        synchronized ("lock") {
            Cursor cursor = null;
            long latestUpdateTime = 0;
            try {
                getDB().beginTransaction();
                try {
                    // Each inner select returns one row holding its table's newest updateTime.
                    // UNION drops equal values, and the outer max picks the latest, so the query
                    // returns a single row.
                    cursor = getDB().rawQuery("select max(updateTime) as updateTime from (select max(updateTime) as updateTime from deviceDesc " +
                            "UNION select max(updateTime) as updateTime from deviceLanguage " +
                            "UNION select max(updateTime) as updateTime from qrCode)", new String[]{});
                    if (cursor.moveToFirst()) {
                        String updateTimeStr = cursor.getString(0);
                        //转换为毫秒，再换算成秒
                        long updateTimeLong = DateUtil.dateStrToMillisecond(updateTimeStr);
                        // Integer division drops the sub-second part; for example, 12345678 ms
                        // becomes 12345 s.
                        latestUpdateTime = updateTimeLong / 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DeviceDescDBHelper.closeCursor(cursor);
                }
                // This line is still reached when the inner block failed, because that failure was
                // caught there. The transaction only reads data.
                getDB().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    getDB().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return latestUpdateTime;
        }
    }


}
