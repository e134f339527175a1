/*
 * Reads and writes rows of the "message" table through the shared sDB handle, and every database
 * call here runs inside synchronized (DBHelper.LOCK). Writes build their column map with
 * getContentValues, and reads turn each cursor row back into a Message with getMessage. Most
 * delete methods are soft deletes that set delFlag to 1, and the list and count queries only see
 * rows with delFlag 0, so both sides must agree on that column; delMessagesByUid is the one method
 * that removes rows. Database errors are caught and logged rather than rethrown, so callers get an
 * empty list, null, 0 or false instead of an exception.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Message Data Access Object
 */
public class MessageDao extends BaseDao {
    /**
     * UNREAD and READ are the values of the readType column: selUnreadCount counts rows equal to
     * UNREAD (0), and the setRead methods write READ (1).
     */
    private static int UNREAD = 0;
    private static int READ = 1;
    /**
     * Holds the column name "messageId"; only isMessageExist uses it, as the single column it
     * selects.
     */
    private String id;

    public MessageDao() {
        // tableName is the inherited field that every statement in this class concatenates into
        // its SQL, so it must be set before any other method runs.
        tableName = "message";
        id = "messageId";
    }

    /**
     * 插入一条通知
     *
     * @param message 要插入的消息
     */
    public void insMessage(Message message) {
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = null;
                // No existence check is made, and the row is written as getContentValues builds
                // it, including the message's own delFlag.
                sDB.insert(tableName, null, getContentValues(values, message));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 插入多条通知
     *
     * @param messages 要插入的消息
     */
    public void insMessages(List<Message> messages) {
        // An empty or null list returns before the lock is taken or a transaction is opened.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                // All inserts share one transaction and commit together; if an exception reaches
                // the catch, setTransactionSuccessful is skipped and endTransaction rolls back the
                // whole batch.
                sDB.beginTransaction();
                int size = messages.size();
                ContentValues values;
                Message message;
                for (int i = 0; i < size; i++) {
                    values = null;
                    message = messages.get(i);
                    sDB.insert(tableName, null, getContentValues(values, message));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                try {
                    // endTransaction runs on both the success and the failure path, and its own
                    // try keeps a failure there from escaping the method.
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 插入多条message,已存在或delFlag为1的不插入.
     *
     * @param messages 要更新的消息
     * @return 消息中最大的updateTime
     */
    public long updateMessage(List<Message> messages) {
        // Starts at 0, so an empty or null list returns 0; otherwise the result is the largest
        // updateTime over every input message, whether or not that message was inserted.
        long maxUpdateTime = 0;
        if (messages == null || messages.isEmpty()) {
            return maxUpdateTime;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = messages.size();
                ContentValues values;
                Message message;
                for (int i = 0; i < size; i++) {
                    values = null;
                    message = messages.get(i);
                    // The maximum is taken before the existence and delFlag checks, so skipped
                    // messages still count; updateTimes 5, 9 and 7 give 9 even if the message with
                    // 9 already exists.
                    maxUpdateTime = Math.max(maxUpdateTime, message.getUpdateTime());
                    int delFlag = message.getDelFlag();
                    String messageId = message.getMessageId();
                    // The lookup ignores delFlag, so a soft-deleted row still counts as present
                    // and blocks the message from being inserted again; rows that are found are
                    // left untouched.
                    cursor = sDB.rawQuery("select * from " + tableName + " where " + "messageId" +
                            " = ?", new String[]{messageId});
                    if (!cursor.moveToFirst()) {
                        // A message is inserted only when no row has its messageId and its own
                        // delFlag is not 1: a new message with delFlag 0 goes in, a new one with
                        // delFlag 1 is dropped, and an existing one is skipped whatever its flag.
                        if (delFlag != 1) {
                            sDB.insert(tableName, null, getContentValues(values, message));
                        }
                    }
                    // A new cursor is opened for every message, so each one is closed inside the
                    // loop rather than once at the end.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    /**
     * Select all messages by user id
     *
     * @param userId user id
     * @return If {@code userId is null}, an empty list is returned.
     */
    public List<Message> selMessagesByUserId(String userId) {
        List<Message> messages = new ArrayList<Message>();
        //设备类型为13的消息不显示在消息列表
        String typeSQL = DeviceUtil.getTypeSQL(13);
        if (StringUtil.isEmpty(userId)) {
            return messages;
        }
        // Tracks messageIds already added, so a message stored in several rows appears once; the
        // set only lives for this call.
        Set<String> messageIds = new HashSet<String>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Only this user's rows with delFlag 0 are returned, newest first by time and then
                // by updateTime, and that order decides which duplicate is kept.
                String sql = "select * from " + tableName + " where " + "userId" + " = ?"
                        + " and " + "delFlag" + " = " + 0
                        + " AND " + "deviceType" + " not IN (" + typeSQL + ") "
                        + " order by " + "time" + " desc, " + "updateTime" + " desc";
                cursor = sDB.rawQuery(sql, new String[]{userId});
                Message message;
                String messageId;
                while (cursor.moveToNext()) {
                    message = getMessage(cursor);
                    messageId = message.getMessageId();
                    // The first row for a messageId wins, which is the newest under the ORDER BY;
                    // rows "a"(time 20), "a"(time 10) and "b" give the list a(20), b. A null
                    // messageId always passes, so every such row is added.
                    if (messageId == null || !messageIds.contains(messageId)) {
                        messageIds.add(messageId);
                        messages.add(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return messages;
    }

    /**
     * Select all messages by user id  and device id
     *
     * @param userId   user id
     * @param deviceId device id
     * @return If {@code userId is null}, an empty list is returned.
     */
    public List<Message> selMessagesByUserIdAndDeviceId(String userId, String deviceId) {
        List<Message> messages = new ArrayList<Message>();
        if (StringUtil.isEmpty(userId)) {
            return messages;
        }
        Set<String> messageIds = new HashSet<String>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Same filtering and duplicate rule as selMessagesByUserId, but limited to one
                // deviceId, with no deviceType exclusion, and ordered by time alone.
                String sql = "select * from " + tableName + " where " + "userId" + " = ? and " +
                        "deviceId" + " = ? and " + "delFlag" + " = " + 0 + " order by " + "time" + " desc";
                cursor = sDB.rawQuery(sql, new String[]{userId, deviceId});
                Message message;
                String messageId;
                while (cursor.moveToNext()) {
                    message = getMessage(cursor);
                    messageId = message.getMessageId();
                    if (messageId == null || !messageIds.contains(messageId)) {
                        messageIds.add(messageId);
                        messages.add(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return messages;
    }

    /**
     * Select all messages by user id  and devices
     *
     * @param userId  user id
     * @param devices device list
     * @return If {@code userId is null}, an empty list is returned.
     */
    public List<Message> selMessagesByUserIdAndDevices(String userId, List<Device> devices) {
        List<Message> messages = new ArrayList<Message>();
        // A null or empty device list returns early, which also keeps the placeholder string below
        // from being empty when its last character is cut off.
        if (StringUtil.isEmpty(userId) || devices == null || devices.isEmpty()) {
            return messages;
        }
        String deviceSQL = "";
        // device ids are bound as arguments after the user id
        String[] selectionArgs = new String[devices.size() + 1];
        // Slot 0 matches the "userId = ?" placeholder, which comes before the IN list in the SQL.
        selectionArgs[0] = userId;
        int index = 1;
        for (Device device : devices) {
            // One "?," per device, then the trailing comma is cut off; three devices give "?,?,?"
            // and arguments [userId, d1, d2, d3].
            deviceSQL += "?,";
            selectionArgs[index++] = String.valueOf(device.getDeviceId());
        }
        deviceSQL = deviceSQL.substring(0, deviceSQL.length() - 1);
        Set<String> messageIds = new HashSet<String>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Rows for any listed device are merged into one list ordered by time, and a
                // messageId seen under several devices is kept once.
                String sql = "select * from " + tableName + " where " + "userId" + " = ? and " +
                        "deviceId" + " in (" + deviceSQL + ")" + " and " + "delFlag" + " = " + 0 +
                        " order by " + "time" + " desc";
                cursor = sDB.rawQuery(sql, selectionArgs);
                Message message;
                String messageId;
                while (cursor.moveToNext()) {
                    message = getMessage(cursor);
                    messageId = message.getMessageId();
                    if (messageId == null || !messageIds.contains(messageId)) {
                        messageIds.add(messageId);
                        messages.add(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return messages;
    }

    /**
     * Delete all messages by user id
     *
     * @param userId user id of messages
     */
    public void delMessagesByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                // Soft delete of every row for this user: the rows stay in the table but drop out
                // of the list and unread-count queries, and updateMessage will not insert those
                // messageIds again.
                sDB.update(tableName, values, "userId" + "=?", new String[]{userId});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Delete all messages by device id
     *
     * @param deviceId device id of messages
     */
    public void delMessagesByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                // Matches on deviceId alone, so the rows of every user with that device are
                // flagged.
                sDB.update(tableName, values, "deviceId" + "=?", new String[]{deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Delete the messages of the device with the given uid that is bound to a gateway
     *
     * @param uid uid of device
     */
    public void delMessagesByUid(String userId, String uid) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)) {
            // Empty arguments are logged to kLog and nothing is deleted.
            MyLogger.kLog().e("userId:" + userId + "uid:" + uid);
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                // Rows are removed, not flagged. The subquery joins device to userGatewayBind on
                // uid and picks the deviceId of the device with the given uid; SQLite's "="
                // against a subquery uses its first row, and with no match the subquery is NULL,
                // which equals nothing, so no row is deleted.
                String sql = "delete from " + tableName + " where "
                        + "deviceId" + " = (select " + "deviceId" + " from " +
                        "device" + "," + "userGatewayBind" + " where " +
                        "device" + ".uid = " +
                        "userGatewayBind" + ".uid and " +
                        "device" + "." + "uid" + " = ?" + ")";
                sDB.execSQL(sql, new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 删除指定用户所有传感器消息
     *
     * @param userId user id of messages
     */
    public void delSensorMessagesByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }

        // Only rows whose deviceType is in this fragment's IN list are flagged, and the user's
        // other messages stay visible.
        String type = DeviceUtil.getDeviceSensorSQL();
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                sDB.update(tableName, values, "userId" + "=? and " + "deviceType" + " in (" + type + ")", new String[]{userId});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 删除指定用户下指定设备的所有消息
     *
     * @param userId   user id of messages
     * @param deviceId device id of messages
     */
    public void delMessagesByUserIdAndDeviceId(String userId, String deviceId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }

        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                // Only userId is checked for emptiness; deviceId is bound as given.
                sDB.update(tableName, values, "userId" + "=? and " + "deviceId" + " =?", new String[]{userId, deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 根据messageId查询指定的消息
     *
     * @param messageId message id
     */
    public Message selMessageByMessageId(String messageId) {
        if (StringUtil.isEmpty(messageId)) {
            // Returns null for an empty id, for no matching row, or when the query fails.
            return null;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            Message message = null;
            try {
                String sql = "select * from " + tableName + " where " + "messageId" + " = ?";
                cursor = sDB.rawQuery(sql, new String[]{messageId});
                // Only the first matching row is read, and since there is no ORDER BY and no
                // delFlag filter, it may be a soft-deleted row.
                if (cursor.moveToFirst()) {
                    message = getMessage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return message;
        }
    }

    /**
     * 根据messageId判断指定的消息ID是否存在
     *
     * @param messageId message id
     */
    public boolean isMessageExist(String messageId) {
        if (StringUtil.isEmpty(messageId)) {
            return false;
        }

        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            boolean isExist = false;
            try {
                // Selects just the id column, because only whether a row exists matters;
                // soft-deleted rows count as existing.
                String sql = "select " + id + " from " + tableName + " where " + "messageId" + " = ?";
                cursor = sDB.rawQuery(sql, new String[]{messageId});
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return isExist;
        }
    }

    /**
     * 将指定设备的消息置为已读
     *
     * @param userId   user id of messages
     * @param deviceId device id of messages
     */
    public void setReadByDeviceId(String userId, String deviceId) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(deviceId)) {
            return;
        }

        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                // Every row of this user and device gets readType READ, including soft-deleted
                // ones, which selUnreadCount ignores anyway.
                values.put("readType", READ);
                sDB.update(tableName, values, "userId" + "=? and " + "deviceId" + "=?",
                        new String[]{userId, deviceId});
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 将所有设备的消息置为已读
     *
     * @param userId user id of messages
     */
    public void setRead(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }

        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("readType", READ);
                sDB.update(tableName, values, "userId" + "=?", new String[]{userId});
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 获取未读消息的数量.
     *
     * @param userId user id of messages
     */
    public int selUnreadCount(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return 0;
        }

        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            int unreadCount = 0;
            // Uses the same excluded-type fragment as selMessagesByUserId, so the count covers the
            // same rows that query can list.
            String typeSQL = DeviceUtil.getTypeSQL(13);
            try {
                // Counts rows, not distinct messageIds, so a message stored twice counts twice
                // here but appears once in selMessagesByUserId.
                String sql = "select count(*) from " + tableName + " where " + "userId" + " = ? and " + "readType" + " = " + UNREAD + " and " + "delFlag" + " = " + 0 + " AND " + "deviceType" + " not IN (" + typeSQL + ")";
                cursor = sDB.rawQuery(sql, new String[]{userId});
                if (cursor.moveToFirst()) {
                    // count(*) always yields one row, so moveToFirst fails only if the query
                    // itself fails, leaving the result at 0.
                    unreadCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return unreadCount;
        }
    }

    /**
     * Clears and refills a passed map, or creates one when null. Every caller here passes null, so
     * each insert gets a fresh map. updateTime is not put here.
     */
    private ContentValues getContentValues(ContentValues values, Message message) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values.put("messageId", message.getMessageId());
        values.put("userId", message.getUserId());
        values.put("deviceId", message.getDeviceId());
        values.put("text", message.getText());
        values.put("readType", message.getReadType());
        values.put("time", message.getTime());
        values.put("deviceType", message.getDeviceType());
        values.put("value1", message.getValue1());
        values.put("value2", message.getValue2());
        values.put("value3", message.getValue3());
        values.put("value4", message.getValue4());
        // delFlag is copied from the message, so insMessage and insMessages store a message with
        // delFlag 1 as a hidden row; only updateMessage drops such messages.
        values.put("delFlag", message.getDelFlag());
        return values;
    }

    /**
     * The caller must have moved the cursor onto a row; each column is looked up by name, so
     * column order in the table does not matter, and time is read with getInt as a 32-bit value.
     */
    private Message getMessage(Cursor cursor) {
        Message message = new Message();
        String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        setCommonEnd(cursor, message);
        return message;
    }
}
