/*
 * Maps MessageLast objects to and from the "messageLast" table through the generic getData and
 * insertData helpers of AbstractBaseDao, supplying the column mapping in getContentValues and
 * getSingleData. Both lookups filter on delFlag "0" and append "order by time desc" to the
 * selection, so matching rows come back newest first.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageLast;

/**
 * Message Data Access Object
 */
public class MessageLastDao extends AbstractBaseDao<MessageLast> {

    public MessageLastDao() {
        tableName = "messageLast";
    }

    public long getLastUpdateTime(String familyId) {
        // Formats to "familyId=? and delFlag=? order by time desc"; the second argument is the
        // string "0", so soft-deleted rows are skipped.
        String selection = String.format("%s=? and %s=? order by %s desc", "familyId", "delFlag", "time");
        String[] selectionArgs = new String[]{familyId, "0"};
        MessageLast messageLast = super.getData(selection, selectionArgs);
        if (messageLast != null) {
            return messageLast.getTime();
        }
        // With no matching row the result is 0, not an exception.
        return 0;
    }

    public MessageLast selMessageByDeviceId(String familyId, String deviceId) {
        // Same pattern as getLastUpdateTime with deviceId added; the result can be null when
        // nothing matches, as the null check in getLastUpdateTime shows.
        String selection = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId", "deviceId", "delFlag", "time");
        String[] selectionArgs = new String[]{familyId, deviceId, "0"};
        return super.getData(selection, selectionArgs);
    }

    @Override
    public void insertData(MessageLast messageLast) {
        // The clause "messageLastId=? " identifies the row by its messageLastId and is handed to
        // the base insertData together with the object.
        String whereClause = String.format("%s=? ", "messageLastId");
        super.insertData(messageLast, whereClause, new String[]{messageLast.getMessageLastId()});
    }

    @Override
    public ContentValues getContentValues(MessageLast object) {
        // Table-specific columns are added after the base values, so a key present in both would
        // end up with the value put here.
        ContentValues values = getBaseContentValues(object);
        values.put("messageLastId", object.getMessageLastId());
        values.put("familyId", object.getFamilyId());
        values.put("userId", object.getUserId());
        values.put("deviceId", object.getDeviceId());
        values.put("text", object.getText());
        values.put("readType", object.getReadType());
        values.put("time", object.getTime());
        values.put("deviceType", object.getDeviceType());
        values.put("value1", object.getValue1());
        values.put("value2", object.getValue2());
        values.put("value3", object.getValue3());
        values.put("value4", object.getValue4());
        return values;
    }

    @Override
    public MessageLast getSingleData(Cursor cursor) {
        MessageLast messageLast = new MessageLast();
        // Common columns are filled first from the same cursor row, which the caller must already
        // have positioned.
        setCommonEnd(cursor, messageLast);
        String messageLastId = cursor.getString(cursor.getColumnIndex("messageLastId"));
        String userId = cursor
                .getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));

        String deviceId = cursor
                .getString(cursor.getColumnIndex("deviceId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor
                .getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor
                .getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor
                .getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor
                .getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor
                .getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor
                .getColumnIndex("value4"));
        messageLast.setMessageLastId(messageLastId);
        messageLast.setUserId(userId);
        messageLast.setFamilyId(familyId);
        messageLast.setDeviceId(deviceId);
        messageLast.setText(text);
        messageLast.setReadType(readType);
        messageLast.setTime(time);
        messageLast.setDeviceType(deviceType);
        messageLast.setValue1(value1);
        messageLast.setValue2(value2);
        messageLast.setValue3(value3);
        messageLast.setValue4(value4);
        return messageLast;
    }
}
