/*
 * Stores security messages per family in the messageSecurity table and reads them back in pages
 * ordered by sequence. The paging queries getLimitMaxAndMin, getMessage and getShowMessageLimit
 * all return a map built by processMessageList. That map groups rows by a date key taken from each
 * message's time and keeps the query order. Read state lives in readType: isHaveUnRead tests for
 * any unread row, and setReadByFamilyId marks a whole family as read. Rows are written keyed on
 * messageSecurityId, and getContentValues and getSingleData share the same column names, including
 * the lowercase ispush.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageSecurityDao extends AbstractBaseDao<MessageSecurity> {

    /**
     * This value is written to readType by setReadByFamilyId, while isHaveUnRead treats readType 0
     * as unread.
     */
    private static final int READ = 1;// 已读

    public MessageSecurityDao() {
        this.tableName = "messageSecurity";
    }

    /**
     * @param familyId
     * @return
     */
    public boolean isHaveUnRead(String familyId) {
        // A single unread, non-deleted row in the family is enough. The row itself is discarded
        // and only its presence is returned.
        String where = String.format("%s=? and %s=? and %s=? ", "familyId", "readType", "delFlag");
        String[] selectionArgs = {familyId, "0", "0"};
        MessageSecurity messageSecurity = super.getData(where, selectionArgs);
        return messageSecurity != null;
    }

    /**
     * 根据家庭id置为已读
     *
     * @param familyId
     */
    public void setReadByFamilyId(String familyId) {
        // An empty familyId returns without updating anything.
        if (StringUtil.isEmpty(familyId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("readType", READ);
        // Every row of the family is set to read, whatever its delFlag or current readType.
        String where = String.format("%s=? ", "familyId");
        String[] selectionArgs = {familyId};
        super.updateColumn(values, where, selectionArgs);
    }

    /**
     * 获取最大最小区间的数据
     *
     * @param familyId 家庭id
     * @param max      区间
     * @return
     */
    public LinkedHashMap<String, List<MessageSecurity>> getLimitMaxAndMin(String familyId, int max) {
        // The window covers the 20 sequence numbers below max, for example max 50 gives sequence
        // 30 to 49. Max 10 gives min -10, which is clamped to -1, so 9 down to -1. getListData
        // reads only rows with delFlag 0.
        int min = max - 20;
        if (min < -1) {
            min = -1;
        }
        // max and min are written into the clause text as integers, while familyId is bound. Rows
        // sort by sequence and then updateTime, both descending.
        String where = String.format("%s=? and %s<" + max + " and %s>=" + min + "  order by %s desc,%s desc",
                "familyId", "sequence", "sequence", "sequence", "updateTime");
        String[] selectionArgs = {familyId};
        return processMessageList(super.getListData(where, selectionArgs));
    }

    /**
     * 查询最新的一条消息
     *
     * @return MessageSecurity
     */
    public MessageSecurity selLatestMessage(String familyId) {
        // The highest sequence wins, and updateTime breaks ties between equal sequences.
        String where = String.format("%s=? and %s=? order by %s desc, %s desc",
                "familyId", "delFlag", "sequence", "updateTime");
        String[] selectionArgs = {familyId, "0"};
        return super.getData(where, selectionArgs);
    }

    /**
     * 删除安防模块中的数据
     *
     * @param familyId 家庭id
     */
    public void deleteMessage(String familyId) {
        // Matches on familyId alone, so every message of the family is removed.
        String where = String.format("%s=?", "familyId");
        String[] selectionArgs = {familyId};
        super.deleteData(where, selectionArgs);
    }

    /**
     * 根据序号查询
     *
     * @param familyId 家庭ID
     * @param sequence 序号
     */
    public LinkedHashMap<String, List<MessageSecurity>> getMessage(String familyId, int sequence) {
        // Returns all non-deleted messages from sequence upward, with no upper bound and no row
        // limit. For example, sequence 40 returns 40 and above, newest first.
        String where = String.format("%s=?  and %s>=" + sequence + " and %s=? order by %s desc ,%s desc",
                "familyId", "sequence", "delFlag", "sequence", "updateTime");
        String[] selectionArgs = {familyId, "0"};
        return processMessageList(super.getListData(where, selectionArgs));
    }

    /**
     * 获取指定家庭指定条数消息
     *
     * @param familyId
     * @param limit
     * @return
     */
    public LinkedHashMap<String, List<MessageSecurity>> getShowMessageLimit(String familyId, int limit) {
        // This subquery gives the family's highest sequence. It has no delFlag filter, so a
        // deleted row can set the upper bound.
        String maxSequence = "select max(sequence) from " + tableName + " where familyId = ?";
        // Keeps sequences from max minus limit up to max, then caps the count at limit. For
        // example, max 100 and limit 20 allow 80 to 100, which is 21 values, and the limit keeps
        // the top 20. If the family has no rows, max is NULL, no row qualifies, and the result is
        // an empty map.
        String where = String.format("%s=? and %s=? and sequence <= (%s) and sequence >= ( (%s) - %s ) " +
                        "order by %s desc,%s desc limit " + limit, "familyId",
                "delFlag", maxSequence, maxSequence, limit + "", "sequence", "updateTime");

        // The arguments follow placeholder order: familyId and delFlag for the outer clause, then
        // familyId for each of the two subqueries.
        String[] selectionArgs = {familyId, "0", familyId, familyId};
        return processMessageList(super.getListData(where, selectionArgs));
    }

    /**
     * 根据该条消息发生时间转换成的日期分组
     *
     * @param list
     * @return
     */
    public static LinkedHashMap<String, List<MessageSecurity>> processMessageList(List<MessageSecurity> list) {
        // A LinkedHashMap keeps the groups in the order their first message appears. Date groups
        // therefore follow the sorted input, and each group keeps the input order inside it. A
        // null list yields an empty map.
        LinkedHashMap<String, List<MessageSecurity>> data = new LinkedHashMap<>();
        if (list != null) {
            for (MessageSecurity entity : list) {
                // The key comes from secondToDataAndWeek applied to the message time, and messages
                // with the same key share one list.
                String key = secondToDataAndWeek(entity.getTime());
                if (data.containsKey(key)) {
                    data.get(key).add(entity);
                } else {
                    List<MessageSecurity> messageList = new ArrayList<MessageSecurity>();
                    messageList.add(entity);
                    data.put(key, messageList);
                }
            }
        }
        return data;
    }

    @Override
    public void insertData(MessageSecurity data) {
        // The base insert is given a match on messageSecurityId alone.
        String where = String.format("%s=? ", "messageSecurityId");
        String[] selectionArgs = new String[]{data.getMessageSecurityId()};
        super.insertData(data, where, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(MessageSecurity data) {
        ContentValues values = getBaseContentValues(data);
        values.put("messageSecurityId", data.getMessageSecurityId());
        values.put("familyId", data.getFamilyId());
        values.put("userId", data.getUserId());
        values.put("deviceId", data.getDeviceId());
        values.put("params", data.getParams());
        values.put("text", data.getText());
        values.put("readType", data.getReadType());
        values.put("time", data.getTime());
        values.put("deviceType", data.getDeviceType());
        values.put("value1", data.getValue1());
        values.put("value2", data.getValue2());
        values.put("value3", data.getValue3());
        values.put("value4", data.getValue4());
        values.put("sequence", data.getSequence());
        // The column is named ispush in lowercase both here and in getSingleData, so the two must
        // change together.
        values.put("ispush", data.getIsPush());
        return values;
    }

    @Override
    public MessageSecurity getSingleData(Cursor cursor) {
        MessageSecurity messageSecurity = new MessageSecurity();
        String messageId = cursor.getString(cursor.getColumnIndex("messageSecurityId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String params = cursor.getString(cursor.getColumnIndex("params"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        // time is read as an int, matching the value passed to setTime.
        int messageSecurityTime = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int isPush = cursor.getInt(cursor.getColumnIndex("ispush"));
        messageSecurity.setMessageSecurityId(messageId);
        messageSecurity.setFamilyId(familyId);
        messageSecurity.setUserId(userId);
        messageSecurity.setDeviceId(deviceId);
        messageSecurity.setText(text);
        messageSecurity.setParams(params);
        messageSecurity.setReadType(readType);
        messageSecurity.setTime(messageSecurityTime);
        messageSecurity.setDeviceType(deviceType);
        messageSecurity.setValue1(value1);
        messageSecurity.setValue2(value2);
        messageSecurity.setValue3(value3);
        messageSecurity.setValue4(value4);
        messageSecurity.setSequence(sequence);
        messageSecurity.setIsPush(isPush);
        setCommonEnd(cursor, messageSecurity);
        return messageSecurity;
    }
}
