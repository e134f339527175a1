/*
 * Provides cursor column readers and transaction helpers shared by DAOs, all working on the
 * database that the subclass returns from getDB. Columns are looked up by name on each call;
 * getCount reads column 0 of the current row, as a single count(*) result provides. endTransaction
 * always passes true to DBHelper.endTransaction.
 */
package com.zenlavex.homemate.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.data.DBHelper;

public abstract class CommonBaseDao {

    protected String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    protected long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    protected int getCount(Cursor cursor) {
        return cursor.getInt(0);
    }

    protected void beginTransaction() {
        DBHelper.beginTransaction(getDB());
    }

    protected void endTransaction() {
        DBHelper.endTransaction(getDB(), true);
    }

    protected void closeCursor(Cursor cursor) {
        DBHelper.closeCursor(cursor);
    }


    /**
     * 获取DB
     */
    abstract public SQLiteDatabase getDB();
}
