/*
 * Keeps per-family message type entries in the messageType table through one shared instance.
 * getMessageTypeList returns a family's entries with type above 0, sorted by type ascending.
 * Writes go through the base replaceData, and getContentValues and getSingleData map familyId,
 * type and typeId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageType;

import java.util.List;

/**
 * 安防消息通知
 */

public class MessageTypeDao extends AbstractBaseDao<MessageType> {

    /**
     * Created eagerly when the class loads, and the private constructor makes this the only
     * instance.
     */
    private static MessageTypeDao ourInstance = new MessageTypeDao();

    public static MessageTypeDao getInstance() {
        return ourInstance;
    }

    private MessageTypeDao() {
        tableName = "messageType";
    }

    /**
     * 查询安防消息类型
     *
     * @param familyId 家庭id
     * @return
     */
    public List<MessageType> getMessageTypeList(String familyId) {
        // Rows with type 0 are excluded, and the order by is carried inside the where string.
        String where = String.format("%s=? and %s>? order by %s asc", "familyId", "type", "type");
        String[] selectionArgs = {familyId, "0"};
        return super.getListData(where, selectionArgs);
    }

    @Override
    public void insertData(MessageType data) {
        // Writes through replaceData instead of an insert matched by a where clause.
        super.replaceData(data);
    }

    @Override
    public ContentValues getContentValues(MessageType data) {
        ContentValues values = getBaseContentValues(data);
        values.put("familyId", data.getFamilyId());
        values.put("type", data.getType());
        values.put("typeId", data.getTypeId());
        return values;
    }

    @Override
    public MessageType getSingleData(Cursor cursor) {
        MessageType messageType = new MessageType();
        setCommonEnd(cursor, messageType);
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
        messageType.setFamilyId(familyId);
        messageType.setType(type);
        messageType.setTypeId(typeId);
        return messageType;
    }
}
