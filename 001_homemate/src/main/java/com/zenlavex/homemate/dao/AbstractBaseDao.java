/*
 * Generic SQLite access for one table per subclass: a subclass sets tableName and supplies
 * insertData, getContentValues and getSingleData, and the shared methods build SQL around those
 * hooks. Most calls run inside synchronized (DBHelper.LOCK), catch Exception, log it and return a
 * default (null, an empty list, 0, -1 or false) instead of throwing. Most methods first pass their
 * arguments through isSlectionArgNotNull and do nothing when it rejects them. Read methods combine
 * the caller's selection with the delFlag varargs through getDelFlagSelect and then map rows with
 * getSingleData.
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
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用表操作
 */
public abstract class AbstractBaseDao<T extends BaseBo> extends BaseDao {
    /**
     * Application context, taken once at construction from ViHomeApplication.getContext().
     */
    protected Context context;

    public AbstractBaseDao() {
        context = ViHomeApplication.getContext();
    }

    /**
     * @param bo
     * @Description 向表中添加一条数据
     */
    public abstract void insertData(T bo);

    /**
     * @Description 获取表中的数据, 用以添加或修改数据库
     * @param bo
     * @return ContentValues
     */
    public abstract ContentValues getContentValues(T bo);

    /**
     * @Description 获取库中的单条表数据
     * @param c
     * @return T
     */
    public abstract T getSingleData(Cursor c);

    public long updateListData(List bos, String... uids) {
        // Writes a batch in one transaction by calling the subclass insertData for each item, and
        // returns the largest getUpdateTime seen. For example, items with update times 5, 9 and 7
        // return 9. A null or empty list returns 0 and touches nothing. Only the first uid, if one
        // is given, is stamped onto every item.
        long updateTime = 0;
        if (bos != null && bos.size() > 0) {
            String uid = null;
            if (uids != null && uids.length > 0) {
                uid = uids[0];
            }
            // The lock is held for the whole batch. insertData implementations that take
            // DBHelper.LOCK again re-enter it, since Java monitors are reentrant.
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    int size = bos.size();
                    for (int i = 0; i < size; i++) {
                        // The list is raw, so an element that is not a BaseBo throws
                        // ClassCastException here. The exception is caught and logged, and the
                        // maximum reached so far is returned.
                        T bo = (T) bos.get(i);
                        if (uid != null) {
                            bo.setUid(uid);
                        }
                        updateTime = Math.max(updateTime, bo.getUpdateTime());
                        insertData(bo);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    // Runs whether or not the loop finished, so the transaction begun above is
                    // always ended.
                    endTransaction();
                }
            }
        }
        return updateTime;
    }

    /**
     * 通过主键更新 没有的插入
     *
     * @param bo
     */
    public void replaceData(T bo) {
        synchronized (DBHelper.LOCK) {
            Cursor c = null;
            try {
                SQLiteDatabase db = getDB();
                ContentValues cv = getContentValues(bo);
                // Uses SQLite REPLACE on the values from getContentValues. On a unique or primary
                // key conflict, the old row is deleted and a new one is inserted, so columns
                // missing from cv take their defaults instead of keeping their old values.
                db.replace(tableName, null, cv);
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(c);
            }
        }
    }

    /**
     * @param bo
     * @param cv
     * @param where
     * @param whereArgs
     * @Description 用户先判断该条数据是否存在，存在就更新
     * @Description 不存在就插入
     */
    public void updateData(T bo, ContentValues cv, String where, String[] whereArgs) {
        // Checks for an existing row with where/whereArgs. If a row exists and bo's delFlag is 1,
        // the row is deleted; otherwise cv is applied with update. If no row exists, cv is
        // inserted whatever the delFlag. The caller supplies cv, so an update changes only the
        // columns in it.
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                Cursor c = null;
                try {
                    SQLiteDatabase db = getDB();
                    String sql = getSelectHead(tableName) + where;
                    String[] selection = whereArgs;
                    c = db.rawQuery(sql, selection);
                    if (c.moveToFirst()) {
                        // 已标记删除的数据不更新，直接删除
                        if (bo.getDelFlag() == 1) {
                            // The delete reuses the same where and args, so every row matching
                            // them goes, not just the first one found.
                            getDB().execSQL(getDeleteHead(tableName) + where, selection);
                        } else {
                            db.update(tableName, cv, where, whereArgs);
                        }
                    } else {
                        db.insert(tableName, null, cv);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(c);
                }
            }
        }
    }

    /**
     * @param bo
     * @param where
     * @param whereArgs
     * @Description 用户先判断该条数据是否存在，存在就更新
     * @Description 不存在就插入
     */
    public void insertData(T bo, String where, String[] whereArgs) {
        // Same existence check and delete rule as updateData, but the values for both update and
        // insert come from getContentValues(bo). Subclasses call it with their own key clause, as
        // AccountDao does with userId.
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                Cursor c = null;
                try {
                    SQLiteDatabase db = getDB();
                    String sql = getSelectHead(tableName) + where;
                    String[] selection = whereArgs;
                    c = db.rawQuery(sql, selection);
                    if (c.moveToFirst()) {
                        // 已标记删除的数据不更新，直接删除
                        if (bo.getDelFlag() == 1) {
                            getDB().execSQL(getDeleteHead(tableName) + where, selection);
                        } else {
                            db.update(tableName, getContentValues(bo), where, whereArgs);
                        }
                    } else {
                        db.insert(tableName, null, getContentValues(bo));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(c);
                }
            }
        }
    }

    /**
     * @param cv
     * @param where
     * @param whereArgs
     * @Description 修改某字段
     */
    public void updateColumn(ContentValues cv, String where, String[] whereArgs) {
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // Writes only the columns in cv to every matching row; when nothing matches,
                    // nothing is inserted.
                    db.update(tableName, cv, where, whereArgs);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * Description获取单条表数据
     *
     * @param selection
     * @param selectionArgs
     * @param delFlag
     * @return T
     */
    public T getData(String selection, String[] selectionArgs, boolean... delFlag) {
        T bo = null;
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // The base select head is prepended to the selection after getDelFlagSelect
                    // has applied the delFlag varargs. Only the first row is mapped, so with
                    // several matches the result follows SQLite's row order. Null comes back when
                    // the args check fails, nothing matches, or an error is logged.
                    String sql = getSelectHead(tableName) + getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                    if (c.moveToFirst()) {
                        bo = getSingleData(c);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return bo;
    }


    public T getDataWithSql(String selection, String[] selectionArgs, boolean... delFlag) {
        T bo = null;
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // No select head is added here, so the string that getDelFlagSelect produces
                    // from selection must already be a complete SQL statement.
                    String sql = getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                    if (c.moveToFirst()) {
                        bo = getSingleData(c);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }

            }
        }
        return bo;
    }

    public List<T> getListData(String selection, String[] selectionArgs, boolean... delFlag) {
        List<T> bos = new ArrayList<T>();
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            // The SQL is built before the lock is taken. Every row is mapped in cursor order; on
            // an error, the rows already mapped stay in the returned list.
            String sql = getSelectHead(tableName) + getDelFlagSelect(selection, delFlag);
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    c = db.rawQuery(sql, selectionArgs);
                    while (c.moveToNext()) {
                        bos.add(getSingleData(c));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return bos;
    }

    /**
     * 根据字段从单表查询多条数据
     *
     * @param sql           原始sql语句
     * @param selectionArgs 查询条件的参数
     */
    public List<T> getListDataByOriginalSql(String sql, String[] selectionArgs) {
        List<T> bos = new ArrayList<T>();
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // sql runs exactly as given, with no delFlag filter added, so it must return
                    // the columns getSingleData reads by name.
                    c = db.rawQuery(sql, selectionArgs);
                    while (c.moveToNext()) {
                        bos.add(getSingleData(c));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return bos;
    }

    /**
     * 查询多个表多条数据
     *
     * @param table2      通过外键关系查询得到表2
     * @param tableColumn 本表中的字段
     * @param table2Col   表2中的字段
     * @param selection   查询条件
     * @param selectArgs  查询条件的参数
     * @return 查询结果集合
     */
    public List<T> getListDataByMultiTable(String table2, String tableColumn,
                                           String table2Col, String selection, String[] selectArgs) {
        List<T> bos = new ArrayList<T>();
        Cursor c = null;
        if (isSlectionArgNotNull(selectArgs)) {
            // For example, tableName account, table2 x, tableColumn a, table2Col b and selection
            // "x.c=?" give SELECT account.* FROM account INNER JOIN x ON account.a = x.b WHERE
            // account.delFlag = 0 AND x.delFlag = 0 AND x.c=?. Only this table's columns are
            // selected so that getSingleData can map them. selection is required because it
            // follows a fixed AND.
            String sql = String.format(
                    "SELECT %s FROM %s INNER JOIN %s ON %s.%s = %s.%s " +
                            "WHERE %s.%s = %s AND %s.%s = %s AND %s",
                    tableName + ".*", tableName, table2, tableName, tableColumn,
                    table2, table2Col, tableName, "delFlag",
                    "0", table2, "delFlag",
                    "0", selection);
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    c = db.rawQuery(sql, selectArgs);
                    while (c.moveToNext()) {
                        bos.add(getSingleData(c));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return bos;
    }

    /**
     * Description获取语句集合
     *
     * @param arrayHead
     * @param selection
     * @param selectionArgs
     * @param delFlag
     * @return List<String>
     */
    public List<String> getArrayListData(String arrayHead, String selection,
                                         String[] selectionArgs, boolean... delFlag) {
        Cursor c = null;
        List<String> result = new ArrayList<String>();
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    String sql = getSelectArrayHead(tableName, arrayHead)
                            + getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                    while (c.moveToNext()) {
                        // Values are read by the name arrayHead, so the column produced by
                        // getSelectArrayHead must carry exactly that name.
                        String head = c.getString(c.getColumnIndex(arrayHead));
                        result.add(head);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return result;
    }

    /**
     * 获取多表查询集合
     *
     * @param tableColumn 被查询的表中的字段
     * @param table       通过外键查询得到的表
     * @param table1Col   得到的表中的字段
     * @param table2Col   被查询的表和通过外键查询得到的表相同的外键字段值
     * @param selection   查询条件
     * @param selectArgs  查询条件的参数
     * @return 查询结果
     */
    public List<String> getListSingleDataByMultiTable(String tableColumn, String table,
                                                      String table1Col, String table2Col, String selection, String[] selectArgs) {
        List<String> result = new ArrayList<String>();
        Cursor c = null;
        if (isSlectionArgNotNull(selectArgs)) {
            // Same join shape and delFlag = 0 filters as getListDataByMultiTable, but selects only
            // tableName.tableColumn. table1Col is a column of this table and table2Col a column of
            // the joined table.
            String sql = String.format(
                    "SELECT %s.%s FROM %s INNER JOIN %s ON %s.%s = %s.%s " +
                            "WHERE %s.%s = %s AND %s.%s = %s AND %s",
                    tableName, tableColumn, tableName, table, tableName, table1Col,
                    table, table2Col, tableName, "delFlag",
                    "0", table, "delFlag",
                    "0", selection);
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    c = db.rawQuery(sql, selectArgs);
                    while (c.moveToNext()) {
                        result.add(getString(c, tableColumn));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return result;
    }

    /**
     * Description获取单个String数据
     *
     * @param arrayHead
     * @param selection
     * @param selectionArgs
     * @param delFlag
     * @return
     */
    public String getArraySingleData(String arrayHead, String selection,
                                     String[] selectionArgs, boolean... delFlag) {
        String result = null;
        Cursor c = null;
        try {
            // The returned cursor is owned and closed here. The result is null when the args check
            // fails, no row matches, or an error is logged.
            c = getArraySingleDataCursor(tableName, arrayHead, getDelFlagSelect(selection, delFlag),
                    selectionArgs);
            if (c != null && c.moveToFirst()) {
                result = getString(c, arrayHead);
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            closeCursor(c);
        }
        return result;
    }

    /**
     * Description获取单个int数据
     *
     * @param arrayHead
     * @param selection
     * @param selectionArgs
     * @param delFlag
     * @return
     */
    public int getArraySingleIntData(String arrayHead, String selection,
                                     String[] selectionArgs, boolean... delFlag) {
        // -1 stands for "no value"; a stored -1 cannot be told apart from it.
        int result = -1;
        Cursor c = null;
        try {
            c = getArraySingleDataCursor(tableName, arrayHead, getDelFlagSelect(selection, delFlag),
                    selectionArgs);
            if (c != null && c.moveToFirst()) {
                // Reads the column by the name arrayHead from the first row only.
                result = getInt(c, arrayHead);
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            closeCursor(c);
        }
        return result;
    }

    /**
     * @param arrayHead
     * @param selection
     * @param selectionArgs
     * @return Cursor
     * @Description 获取符合条件的这一行的某一列的值
     */
    private Cursor getArraySingleDataCursor(String tableName, String arrayHead, String selection,
                                            String[] selectionArgs, boolean... delFlag) {
        Cursor c = null;
        // Returns the open cursor, or null when the args check fails or the query throws. The
        // caller must close it, as both callers do in their finally blocks.
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    String sql = getSelectArrayHead(tableName, arrayHead)
                            + getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
        return c;
    }

    /**
     * Description 判断数据是否存在
     *
     * @param where
     * @param whereArgs
     * @return boolean
     */
    public boolean isDataExist(String where, String[] whereArgs) {
        boolean isExist = false;
        Cursor c = null;
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // where is appended straight to the select head, without a getDelFlagSelect
                    // step; finding the first row is enough to return true.
                    String sql = getSelectHead(tableName) + where;
                    c = db.rawQuery(sql, whereArgs);
                    if (c.moveToFirst()) {
                        isExist = true;
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return isExist;
    }

    /**
     * Description 删除对应的数据
     * DELETE FROM table WHERE field1=?
     * where条件不带WHERE关键字
     *
     * @param where
     * @param whereArgs
     */
    public void deleteData(String where, String[] whereArgs) {
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    // Removes every matching row outright rather than setting delFlag.
                    sDB.delete(tableName, where, whereArgs);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * Same physical delete as deleteData, through getDB(); it is protected, so only subclasses and
     * the package reach it.
     */
    protected void delelte(String where, String[] whereArgs) {
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    db.delete(tableName, where, whereArgs);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    public int getDataCount(String where, String[] whereArgs, boolean... delFlag) {
        int count = 0;
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                Cursor c = null;
                try {
                    SQLiteDatabase db = getDB();
                    // The count is read from column 0 of the first row; 0 is returned when the
                    // args check fails, no row comes back, or an error occurs.
                    String sql = getSelectCountHead(tableName) + getDelFlagSelect(where, delFlag);
                    c = db.rawQuery(sql, whereArgs);
                    if (c.moveToFirst()) {
                        count = c.getInt(0);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return count;
    }

    public int getDistinctDataCount(String distinctColumn, String where, String[] whereArgs,
                                    boolean... delFlag) {
        int count = 0;
        if (isSlectionArgNotNull(whereArgs)) {
            synchronized (DBHelper.LOCK) {
                Cursor c = null;
                try {
                    SQLiteDatabase db = getDB();
                    // Same flow as getDataCount, with the head built by getSelectDistinctCountHead
                    // from distinctColumn and tableName.
                    String sql = getSelectDistinctCountHead(distinctColumn, tableName)
                            + getDelFlagSelect(where, delFlag);
                    c = db.rawQuery(sql, whereArgs);
                    if (c.moveToFirst()) {
                        count = c.getInt(0);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return count;
    }

    public int getMaxFieldValue(String field, String selection, String[] selectionArgs,
                                boolean... delFlag) {
        int maxValue = 0;
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // Reads column 0 of the first row as an int. 0 is returned when the check
                    // fails, no row comes back, or an error occurs, so a real 0 and no result look
                    // the same.
                    String sql = getSelectMaxHead(field, tableName) + getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                    if (c.moveToFirst()) {
                        maxValue = c.getInt(0);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return maxValue;
    }

    public int getMinFieldValue(String field, String selection, String[] selectionArgs,
                                boolean... delFlag) {
        int minValue = 0;
        Cursor c = null;
        if (isSlectionArgNotNull(selectionArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    SQLiteDatabase db = getDB();
                    // Mirrors getMaxFieldValue with the head from getSelectMinHead; it also falls
                    // back to 0.
                    String sql = getSelectMinHead(field, tableName) + getDelFlagSelect(selection, delFlag);
                    c = db.rawQuery(sql, selectionArgs);
                    if (c.moveToFirst()) {
                        minValue = c.getInt(0);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(c);
                }
            }
        }
        return minValue;
    }

    /**
     * 执行SQL语句
     *
     * @param data
     */
    public void executeSql(String data) {
        synchronized (DBHelper.LOCK) {
            try {
                // Runs the statement as given, with no args check and no delFlag filter; execSQL
                // returns no rows, so this is for statements that produce no data.
                getDB().execSQL(data);
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            }
        }
    }

    public void executeSql(String data, String[] selectArgs) {
        if (isSlectionArgNotNull(selectArgs)) {
            synchronized (DBHelper.LOCK) {
                try {
                    // Binds selectArgs to the ? placeholders in data, and skips the statement
                    // entirely when the args check fails.
                    getDB().execSQL(data, selectArgs);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    protected Cursor query(String table, String sql, String selection, String[] selectArgs) {
        // Returns null when the column list is empty, and an empty table falls back to tableName.
        // For example, sql "name", table null and selection "uid=?" give select name from T where
        // T.delFlag = 0 and uid=?. The delFlag test always names tableName, so table must be
        // tableName or a join that includes it. The caller owns and must close the returned
        // cursor.
        if (TextUtils.isEmpty(sql)) {
            return null;
        }
        if (TextUtils.isEmpty(table)) {
            table = tableName;
        }
        sql = String.format("select %s from %s where %s.%s = %s and %s", sql, table,
                tableName, "delFlag", 0, selection);
        return getDB().rawQuery(sql, selectArgs);
    }

    /**
     * 删除数据
     *
     * @param column
     * @param value
     */
    public void deleteDataByColumn(String column, String value) {
        // An empty column or value deletes nothing. Otherwise, column "uid" with value "u1"
        // becomes deleteData("uid = ? ", {"u1"}); column is spliced into the SQL, so it must be a
        // column name, not user input.
        if (StringUtil.isEmpty(column) || StringUtil.isEmpty(value)) {
            return;
        }
        String whereSql = String.format("%s = ? ", column);
        String[] whereValues = new String[]{value};
        deleteData(whereSql, whereValues);
    }
}
