/*
 * Reads and writes standard infrared records through one eagerly created instance. It maps the
 * record id, the ir device id, the command text and a raw ir blob to the standardIr table, and
 * matches rows on uid together with standardIrId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.StandardIr;

/**
 * 标准红外数据库访问类
 */
public class StandardIrDao extends AbstractBaseDao<StandardIr> {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static StandardIrDao ourInstance = new StandardIrDao();

    public static StandardIrDao getInstance() {
        return ourInstance;
    }

    private StandardIrDao() {
        tableName = "standardIr";
    }

    @Override
    public void insertData(StandardIr bo) {
        super.insertData(bo, String.format("%s=? and %s=?", "uid", "standardIrId"),
                new String[]{bo.getUid(), bo.getStandardIrId()});
    }

    @Override
    public ContentValues getContentValues(StandardIr bo) {
        ContentValues values = getBaseContentValues(bo);
        values.put("standardIrId", bo.getStandardIrId());
        values.put("irDeviceId", bo.getIrDeviceId());
        // The object's order field is stored in the command column, and getSingleData reads it
        // back from that column.
        values.put("command", bo.getOrder());
        values.put("ir", bo.getIr());
        return values;
    }

    @Override
    public StandardIr getSingleData(Cursor cursor) {
        StandardIr standardIr = new StandardIr();
        setCommonEnd(cursor, standardIr);
        standardIr.setStandardIrId(cursor.getString(cursor.getColumnIndex("standardIrId")));
        standardIr.setIrDeviceId(cursor.getString(cursor
                .getColumnIndex("irDeviceId")));
        standardIr.setOrder(cursor.getString(cursor.getColumnIndex("command")));
        // The ir code is kept as raw bytes in a blob column.
        standardIr.setIr(cursor.getBlob(cursor.getColumnIndex("ir")));
        return standardIr;
    }
}
