/*
 * Base for table DAOs. It holds one process-wide SQLiteDatabase, opened lazily from DBHelper and
 * returned by getDB, and builds SQL text heads to which subclasses append their own conditions. It
 * maps the shared columns between cursors, ContentValues and BaseBo in two forms. The full form
 * carries uid, userName, delFlag and numeric update and create times, while the app form carries
 * only delFlag and the two times as strings. releaseDB closes the handle and clears it, so the
 * next getDB opens a new one; it also formats timestamps as date strings.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p/>
 * BaseDao基类
 */
public class BaseDao extends CommonBaseDao {

    /**
     * One handle shared by every DAO; volatile so that a handle set or cleared on one thread is
     * seen by the others.
     */
    public volatile static SQLiteDatabase sDB;

    protected String tableName;

    public static SQLiteDatabase initDB(Context context) {
        // The handle is opened only while sDB is null; later calls return the same handle until
        // releaseDB clears it.
        if (sDB == null) {
            sDB = DBHelper.getInstance(context).getWriteDb();
            MyLogger.kLog().e("Init db");
        }
        return sDB;
    }

    public static void releaseDB() {
        // Closing and clearing under DBHelper.LOCK keeps the two steps together for any code that
        // synchronizes on the same lock.
        synchronized (DBHelper.LOCK) {
            close();
            sDB = null;
        }
    }

    /**
     * close leaves sDB set, so a later getDB returns that same closed handle; releaseDB is the
     * call that makes the next getDB reopen. A close failure is only logged.
     */
    public static void close() {
        if (sDB != null) {
            try {
                sDB.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * The pattern gives the date followed by the weekday name in the phone's locale, in the
     * device's default time zone.
     */
    public static String millisecondToDataAndWeek(long millisecond) {
        Date now = new Date(millisecond);
        Locale locale = PhoneUtil.getLocale(ViHomeApplication.getContext());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd EEEE", locale);
        return f.format(now);
    }

    /**
     * Takes seconds, not milliseconds. It returns "" for today's date, drops the leading "year-"
     * for dates in the current year (leaving month-day and weekday), and keeps the full text for
     * other years.
     */
    public static String secondToDataAndWeek(long second) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1. Month and day are padded to two digits below
        // to match the "MM" and "dd" output, so the contains check can find today.
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DATE);
        String monthNowString = monthNow + "";
        if (monthNow < 10) {
            monthNowString = "0" + monthNow;
        }
        String dayNowString = dayNow + "";
        if (dayNow < 10) {
            dayNowString = "0" + dayNow;
        }
        String nowDateString = yearNow + "-" + monthNowString + "-" + dayNowString;
        String dateString = millisecondToDataAndWeek(second * 1000);
        if (dateString.contains(nowDateString)) {
            dateString = "";
        } else if (dateString.contains(yearNow + "")) {
            dateString = dateString.replace(yearNow + "-", "");
        }
        return dateString;
    }

    @Override
    public SQLiteDatabase getDB() {
        return initDB(ViHomeApplication.getContext());
    }

    /**
     * Expects the cursor to sit on a row that has all five columns. A null cursor or bo is only
     * logged, and the bo is left unchanged.
     */
    protected void setCommonEnd(Cursor cursor, BaseBo baseBo) {
        if (cursor == null) {
            MyLogger.kLog().e("cursor is null");
            return;
        }
        if (baseBo == null) {
            MyLogger.kLog().e("baseBo is null");
            return;
        }
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        baseBo.setCreateTime(createTime);
        baseBo.setDelFlag(delFlag);
        baseBo.setUpdateTime(updateTime);
        baseBo.setUid(uid);
        baseBo.setUserName(userName);
    }

    /**
     * Unlike setCommonEnd, the times are read as strings and uid and userName are not set.
     */
    protected void setAppCommonEnd(Cursor cursor, BaseBo baseBo) {
        if (cursor == null) {
            MyLogger.kLog().e("cursor is null");
            return;
        }
        if (baseBo == null) {
            MyLogger.kLog().e("baseBo is null");
            return;
        }
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        baseBo.setCreateTime(createTime);
        baseBo.setDelFlag(delFlag);
        baseBo.setUpdateTime(updateTime);
    }

    /**
     * A null bo gives an empty ContentValues instead of null, so callers always receive an object.
     */
    protected ContentValues getBaseContentValues(BaseBo baseBo) {
        ContentValues values = new ContentValues();
        if (baseBo == null) {
            MyLogger.kLog().e("baseBo is null");
            return values;
        }
        values.put("uid", baseBo.getUid());
        values.put("userName", baseBo.getUserName());
        values.put("delFlag", Integer.valueOf(baseBo.getDelFlag()));
        values.put("updateTime", Long.valueOf(baseBo.getUpdateTime()));
        values.put("createTime", Long.valueOf(baseBo.getCreateTime()));
        return values;
    }

    protected ContentValues getAppBaseContentValues(BaseBo baseBo) {
        ContentValues values = new ContentValues();
        if (baseBo == null) {
            MyLogger.kLog().e("baseBo is null");
            return values;
        }
        values.put("delFlag", Integer.valueOf(baseBo.getDelFlag()));
        values.put("updateTime", baseBo.getUpdateTimeString());
        values.put("createTime", baseBo.getCreateTimeString());
        return values;
    }

    /**
     * String selectSql = "select * from " + DeviceTable.TABLE_NAME + " ";
     */
    protected String getSelectHeadWithoutWhere(String tableName) {
        // The trailing space lets a clause follow, e.g. "select * from device ".
        return String.format("select * from %s ", tableName);
    }


    /**
     * String selectSql = "select * from " + DeviceTable.TABLE_NAME + " where ";
     */
    protected String getSelectHead(String tableName) {
        // The head is formatted first and "where" is then inserted through %s, giving "select *
        // from T where ".
        return String.format(getSelectHeadWithoutWhere(tableName) + "%s ", "where");
    }

    /**
     * String selectSql = "DELETE FROM " + TABLE_NAME + " WHERE " + selectSql;
     */
    protected String getDeleteSql(String selectSql) {
        // Uses the tableName field rather than a parameter, so a subclass must set tableName
        // before calling; the result is "DELETE FROM T WHERE " followed by selectSql.
        return getDeleteHead(tableName) + selectSql;
    }

    /**
     * Passing any isDelete value, even false, returns the selection unchanged; with none, a
     * delFlag filter is put in front. For table device with selection "uid = ?", the result is
     * "device.delFlag= 0 and uid = ?"; an empty selection gives "device.delFlag= 0".
     */
    protected String getDelFlagSelect(String selection, boolean... isDelete) {
        if (isDelete != null && isDelete.length > 0) {
            return selection;
        } else {
            if (TextUtils.isEmpty(selection)) {
                return String.format("%s.%s= %s", tableName, "delFlag", "0");
            } else {
                return String.format("%s.%s= %s and %s", tableName, "delFlag", "0", selection);
            }
        }
    }

    protected String getSelectCountHead(String tableName) {
        return String.format("select count(*) from %s where ", tableName);
    }

    protected String getSelectDistinctCountHead(String distinctString, String tableName) {
        return String.format("select count(%s) from %s where ", distinctString, tableName);
    }

    protected String getSelectMaxHead(String selection, String tableName) {
        return String.format("select max(%s) from %s where ", selection, tableName);
    }

    protected String getSelectMinHead(String selection, String tableName) {
        return String.format("select min(%s) from %s where ", selection, tableName);
    }

    /**
     * String selectSql = "select "+ TableFiled+" from " + TABLE_NAME + " where ";
     */

    protected String getSelectArrayHead(String tableName, String string) {
        return String.format("select %s from %s where ", string, tableName);
    }


    protected String getDeleteHead(String tableName) {
        return String.format("DELETE FROM %s WHERE ", tableName);
    }

    public String millisecondToDate(long millisecond) {
        // Two separate formatters give "MM/dd" in the default locale and time zone, with no year.
        return (new SimpleDateFormat("MM")).format(Long.valueOf(millisecond)) + "/" + (new SimpleDateFormat("dd")).format(Long.valueOf(millisecond));
    }

    /**
     * Returns true for a null or empty array and false at the first null entry.
     */
    protected boolean isSlectionArgNotNull(String[] selectionArgs) {
        if (selectionArgs != null) {
            for (String s : selectionArgs) {
                if (s == null) {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean cursorMoveToFirst(Cursor cursor) {
        // A null cursor is treated the same as an empty result.
        if (cursor != null && cursor.moveToFirst()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean cursorMoveToNext(Cursor cursor) {
        if (cursor != null && cursor.moveToNext()) {
            return true;
        } else {
            return false;
        }
    }


}
