package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SecLeftCallCount;

/**
 * 安防预警剩余拨打电话次数 (table secLeftCallCount), one row per family.
 */
public class SecLeftCallCountDao extends AbstractBaseDao<SecLeftCallCount> {

    public SecLeftCallCountDao() {
        tableName = "secLeftCallCount";
    }

    public SecLeftCallCount selSecLeftCallCount(String familyId) {
        String whereClause = String.format("%s=?", "familyId");
        String[] whereArgs = {familyId};
        return super.getData(whereClause, whereArgs);
    }

    @Override
    public void insertData(SecLeftCallCount secLeftCallCount) {
        String whereClause = String.format("%s=?", "familyId");
        String[] whereArgs = {secLeftCallCount.getFamilyId()};
        super.insertData(secLeftCallCount, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(SecLeftCallCount secLeftCallCount) {
        ContentValues values = getBaseContentValues(secLeftCallCount);
        values.put("secLeftCallCountId", secLeftCallCount.getSecLeftCallCountId());
        values.put("userId", secLeftCallCount.getUserId());
        values.put("familyId", secLeftCallCount.getFamilyId());
        values.put("leftCount", secLeftCallCount.getLeftCount());
        return values;
    }

    @Override
    public SecLeftCallCount getSingleData(Cursor cursor) {
        SecLeftCallCount secLeftCallCount = new SecLeftCallCount();
        setCommonEnd(cursor, secLeftCallCount);
        secLeftCallCount.setSecLeftCallCountId(cursor.getString(cursor.getColumnIndex("secLeftCallCountId")));
        secLeftCallCount.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        secLeftCallCount.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        secLeftCallCount.setLeftCount(cursor.getInt(cursor.getColumnIndex("leftCount")));
        return secLeftCallCount;
    }
}
