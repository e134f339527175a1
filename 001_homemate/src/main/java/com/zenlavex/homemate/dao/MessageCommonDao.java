/*
 * Stores and queries messages in the messageCommon table through one eagerly created shared
 * instance; each message is keyed by user and family. Most queries put their order by and limit
 * clauses into the where text given to getListData or getData, and bind delFlag 0 to leave out
 * soft-deleted rows. Paging uses two numbering schemes. When a type filter (isShow or type above
 * 0) is given, queries use classifiedSequence within that type; otherwise they use sequence across
 * all types. Removal is either soft, by setting delFlag to 1, or hard, through delelte.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.MessageCommon;

import java.util.List;

public class MessageCommonDao extends AbstractBaseDao<MessageCommon> {

    /**
     * readType values: setRead writes READ, and selUnreadCount counts rows holding UNREAD.
     */
    private static int UNREAD = 0;
    private static int READ = 1;

    private MessageCommonDao() {
        tableName = "messageCommon";
    }

    /**
     * Built when the class is initialised, after UNREAD and READ declared above, so getInstance
     * always returns this one object with tableName already set.
     */
    private static MessageCommonDao ourInstance = new MessageCommonDao();

    public static MessageCommonDao getInstance() {
        return ourInstance;
    }

    @Override
    public void insertData(MessageCommon messageCommon) {
        // Duplicates are detected by the pair of messageCommonId and userId. When the pair already
        // exists, the stored row stays unchanged and the new message is dropped, so one message id
        // can still be stored once per user.
        String where = String.format("%s=? and %s=?", "messageCommonId", "userId");
        String[] whereArgs = {messageCommon.getMessageCommonId(), messageCommon.getUserId()};
        if (!isDataExist(where, whereArgs)) {
            super.insertData(messageCommon, where, whereArgs);
        }
    }

    /**
     * 查询最新消息
     *
     * @param userId   用户
     * @param familyId 家庭
     */
    public MessageCommon selLatestMessage(String userId, String familyId) {
        // The order by is carried in the where text, so the rows getData sees start with the
        // largest sequence; both ids and delFlag 0 are bound.
        String where = String.format("%s=? and %s=? and %s=? order by sequence desc", "userId", "familyId", "delFlag");
        String[] whereArgs = {userId, familyId, "0"};
        return getData(where, whereArgs);
    }

    /**
     * 查询用户下所有设备的消息
     */
    public List<MessageCommon> selMessageCommonsByUserId(String userId, String familyId) {
        // Newest first by time, with updateTime breaking ties.
        String where = String.format("%s=? and %s=? and %s=? order by %s desc, %s desc", "userId", "familyId", "delFlag", "time", "updateTime");
        String[] whereArgs = {userId, familyId, "0"};
        return getListData(where, whereArgs);
    }

    /**
     * 按信息筛选条件查询用户下所有设备的信息
     *
     * @param infoType 以逗号分隔的信息类型
     */
    public List<MessageCommon> selMessageCommonsByInfoType(String userId, String familyId, String infoType) {
        if (!TextUtils.isEmpty(infoType) && infoType.length() > 0) {
            // 每个信息类型作为单独的参数绑定
            String[] infoTypes = infoType.split(",");
            // For infoType "1, 5" the split gives "1" and " 5", trimmed to "1" and "5". The
            // condition becomes infoType IN (?,?) with arguments userId, familyId, 1, 5, 0, which
            // matches the placeholder order. That is n+3 entries for n types.
            StringBuilder placeholders = new StringBuilder();
            String[] whereArgs = new String[infoTypes.length + 3];
            whereArgs[0] = userId;
            whereArgs[1] = familyId;
            for (int i = 0; i < infoTypes.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                whereArgs[i + 2] = infoTypes[i].trim();
            }
            whereArgs[infoTypes.length + 2] = "0";
            String where = String.format("%s=? and %s=? and %s IN (%s) and %s=? order by %s desc, %s desc", "userId", "familyId", "infoType", placeholders, "delFlag", "time", "updateTime");
            return getListData(where, whereArgs);
        } else {//当没有任何条件时,返回所有消息
            return selMessageCommonsByUserId(userId, familyId);
        }
    }


    /**
     * 删除用户下所有消息
     */
    public void delMessageCommonsByUserId(String userId, String familyId) {
        // Soft delete: every message of the user in the family gets delFlag 1 but stays in the
        // table, so queries that bind delFlag 0 no longer return it; cleanMessageCommonsByUserId
        // removes the rows instead.
        ContentValues values = new ContentValues();
        values.put("delFlag", 1);
        String where = String.format("%s=? and %s=?", "userId", "familyId");
        String[] whereArgs = {userId, familyId};
        updateColumn(values, where, whereArgs);
    }

    /**
     * 清除用户下所有消息
     */
    public void cleanMessageCommonsByUserId(String userId, String familyId) {
        // Hard delete through delelte for the same userId and familyId pair.
        String where = String.format("%s=? and %s=?", "userId", "familyId");
        String[] whereArgs = {userId, familyId};
        delelte(where, whereArgs);
    }

    /**
     * 删除指定设备的消息
     */
    public void delMessageCommonsByFamilyIdAndDeviceId(String familyId, String deviceId) {
        // Soft-deletes this device's messages in the family for every user, because userId isn't
        // part of the condition.
        ContentValues values = new ContentValues();
        values.put("delFlag", 1);
        String where = String.format("%s=? and %s=?", "familyId", "deviceId");
        String[] whereArgs = {familyId, deviceId};
        updateColumn(values, where, whereArgs);
    }

    /**
     * 设置为已读状态
     */
    public void setRead(String uid, String familyId) {
        // Marks every message of the user in the family as read, including soft-deleted rows,
        // because delFlag isn't tested.
        ContentValues values = new ContentValues();
        values.put("readType", READ);
        String where = String.format("%s=? and %s=?", "userId", "familyId");
        String[] whereArgs = {uid, familyId};
        updateColumn(values, where, whereArgs);
    }

    /**
     * 查询单个用户家庭下的未读消息数量
     */

    public int selUnreadCount(String uid, String familyId) {
        // getDataCount counts only rows with delFlag 0, so soft-deleted messages don't count.
        String where = String.format("%s=? and %s=? and %s=?", "userId", "familyId", "readType");
        String[] whereArgs = {uid, familyId, UNREAD + ""};
        return getDataCount(where, whereArgs);
    }

    /**
     * 获取最大值和最小值之间的数据
     *
     * @param uid              用户id
     * @param familyId         家庭id
     * @param isShow           消息分类
     * @param maxDeviceService 最大值
     * @param range            范围
     */
    public List<MessageCommon> getLimitMaxAndMin(String uid, String familyId, int isShow, int maxDeviceService, int range) {
        //最小不能小于-1
        int minDeviceService = maxDeviceService - range;
        // Example: max 50 and range 20 give the window 30 <= value < 50; max 10 and range 20 give
        // -10, raised to -1, so the window is -1 <= value < 10.
        if (minDeviceService < -1) {
            minDeviceService = -1;
        }
        String where = null;
        String[] whereArgs = null;
        //type，单个选项
        if (isShow > 0) {
            where = String.format("%s=? and %s=? and %s=? and %s<" + maxDeviceService + " and %s>=" + minDeviceService + "  order by %s desc", "userId", "familyId", "type", "classifiedSequence", "classifiedSequence", "classifiedSequence");
            whereArgs = new String[]{uid, familyId, isShow + ""};
        } else {
            //type，多个选项
            where = String.format("%s=? and %s=? and %s<" + maxDeviceService + " and %s>=" + minDeviceService + "  order by %s desc", "userId", "familyId", "sequence", "sequence", "sequence");
            whereArgs = new String[]{uid, familyId};
        }

        return getListData(where, whereArgs);
    }

    /**
     * 历史消息:获取序号不小于指定值的消息
     */
    public List<MessageCommon> getMessageCommon(String uid, String familyId, int maxDeviceService, int isShow) {
        String where = null;
        String[] whereArgs = null;
        if (isShow > 0) {
            //type,单个选项
            where = String.format("%s=? and %s=?  and %s>=" + maxDeviceService + " and %s=?  and %s=? order by %s desc", "userId", "familyId", "classifiedSequence", "type", "delFlag", "classifiedSequence");
            whereArgs = new String[]{uid, familyId, isShow + "", "0"};
        } else {
            //type,多个选项/全部选项,效果一样
            where = String.format("%s=? and %s=?  and %s>=" + maxDeviceService + " and %s=? order by %s desc", "userId", "familyId", "sequence", "delFlag", "sequence");
            whereArgs = new String[]{uid, familyId, "0"};
        }
        return getListData(where, whereArgs);
    }

    /**
     * 获取当前界面显示的设备状态
     */
    public List<MessageCommon> getShowMessageCommonLimit(String uid, String familId, int num, int isShow) {
        String where = null;
        String[] whereArgs = null;
        if (isShow > 0) {
            //type,单个选项
            where = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc limit " + num, "userId", "familyId", "delFlag", "type", "classifiedSequence");
            whereArgs = new String[]{uid, familId, "0", isShow + ""};
        } else {
            //type,多个选项/全部（默认）选项,效果一样
            where = String.format("%s=? and %s=? and %s=? order by %s desc limit " + num, "userId", "familyId", "delFlag", "sequence");
            whereArgs = new String[]{uid, familId, "0"};
        }
        return getListData(where, whereArgs);
    }

    /**
     * 本地有历史消息时，获取更多历史消息
     * 获取最后面显示的历史消息的列表（请尤其注意是Classified还是Sequence）
     */
    public List<MessageCommon> getLocalMoreMessageLimit(String uid, String familyId, int maxSequence, int isShow, int num) {
        String where = null;
        String[] whereArgs = null;
        if (isShow > 0) {
            //type,单个选项
            where = String.format("%s=? and %s=? and %s<" + maxSequence + " and %s=?  and %s=? order by %s desc limit " + num, "userId", "familyId", "classifiedSequence", "type", "delFlag", "classifiedSequence");
            whereArgs = new String[]{uid, familyId, isShow + "", "0"};
        } else {
            //type,多个选项/全部选项,效果一样
            where = String.format("%s=? and %s=?  and %s<" + maxSequence + " and %s=? order by %s desc limit " + num, "userId", "familyId", "sequence", "delFlag", "sequence");
            whereArgs = new String[]{uid, familyId, "0"};
        }
        return getListData(where, whereArgs);
    }

    /**
     * 本地有历史消息时，获取最新消息
     * 获取最前面显示的最新消息的列表（请尤其注意是Classified还是Sequence）
     */
    public List<MessageCommon> getLocalNewMessageLimit(String uid, String familyId, int minSequence, int isShow, int num) {
        String where = null;
        String[] whereArgs = null;
        if (isShow > 0) {
            //获取type分类消息，单个选项
            where = String.format("%s=? and %s=? and %s>" + minSequence + " and %s=?  and %s=? order by %s asc limit " + num, "userId", "familyId", "classifiedSequence", "type", "delFlag", "classifiedSequence");
            whereArgs = new String[]{uid, familyId, isShow + "", "0"};
        } else {
            //获取type分类消息，多个选项/全部选项,效果一样
            where = String.format("%s=? and %s=?  and %s>" + minSequence + " and %s=? order by %s asc limit " + num, "userId", "familyId", "sequence", "delFlag", "sequence");
            whereArgs = new String[]{uid, familyId, "0"};
        }

        return getListData(where, whereArgs);
    }

    /**
     * 获取APP升级消息
     */
    public List<MessageCommon> getAppUpgradeMessageCommon(String uid) {
        // Only userId and infoType are filtered, so this spans all families. getListData skips
        // soft-deleted rows.
        String where = String.format("%s=? and %s=? order by %s desc", "userId", "infoType", "createTime");
        String[] whereArgs = {uid, "50"};
        return getListData(where, whereArgs);
    }

    /**
     * 查询用户家庭下的各个消息的最新一条
     */
    public MessageCommon selLatestMessage(String uid, String familyId, int type) {
        String where = null;
        String[] whereArgs = null;
        if (type > 0) {
            //type,单个选项
            where = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc", "userId", "familyId", "delFlag", "type", "classifiedSequence");
            whereArgs = new String[]{uid, familyId, "0", type + ""};
        } else {
            //type,多个选项/全部选项,效果一样,都从未分类中查询最新消息
            where = String.format("%s=? and %s=? and %s=? order by %s desc", "userId", "familyId", "delFlag", "sequence");
            whereArgs = new String[]{uid, familyId, "0"};
        }
        return getData(where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(MessageCommon messageCommon) {
        // Keys must match the column names that getSingleData reads back.
        ContentValues values = getBaseContentValues(messageCommon);
        values.put("messageCommonId", messageCommon.getMessageCommonId());
        values.put("userId", messageCommon.getUserId());
        values.put("familyId", messageCommon.getFamilyId());
        values.put("deviceId", messageCommon.getDeviceId());
        values.put("text", messageCommon.getText());
        values.put("params", messageCommon.getParams());
        values.put("readType", messageCommon.getReadType());
        values.put("time", messageCommon.getTime());
        values.put("deviceType", messageCommon.getDeviceType());
        values.put("value1", messageCommon.getValue1());
        values.put("value2", messageCommon.getValue2());
        values.put("value3", messageCommon.getValue3());
        values.put("value4", messageCommon.getValue4());
        values.put("sequence", messageCommon.getSequence());
        values.put("isPush", messageCommon.getIsPush());
        values.put("infoType", messageCommon.getInfoType());
        values.put("type", messageCommon.getType());
        values.put("classifiedSequence", messageCommon.getClassifiedSequence());
        values.put("rule", messageCommon.getRule());
        return values;
    }

    @Override
    public MessageCommon getSingleData(Cursor cursor) {
        MessageCommon messageCommon = new MessageCommon();
        setCommonEnd(cursor, messageCommon);

        String messageCommonId = cursor.getString(cursor.getColumnIndex("messageCommonId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        String params = cursor.getString(cursor.getColumnIndex("params"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        // time and sequence are read with getInt.
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));
        int infoType = cursor.getInt(cursor.getColumnIndex("infoType"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int classifiedSequence = cursor.getInt(cursor.getColumnIndex("classifiedSequence"));
        String rule = cursor.getString(cursor.getColumnIndex("rule"));

        messageCommon.setMessageCommonId(messageCommonId);
        messageCommon.setUserId(userId);
        messageCommon.setFamilyId(familyId);
        messageCommon.setDeviceId(deviceId);
        messageCommon.setText(text);
        messageCommon.setParams(params);
        messageCommon.setReadType(readType);
        messageCommon.setTime(time);
        messageCommon.setDeviceType(deviceType);
        messageCommon.setValue1(value1);
        messageCommon.setValue2(value2);
        messageCommon.setValue3(value3);
        messageCommon.setValue4(value4);
        messageCommon.setSequence(sequence);
        messageCommon.setIsPush(isPush);
        messageCommon.setInfoType(infoType);
        messageCommon.setType(type);
        messageCommon.setClassifiedSequence(classifiedSequence);
        messageCommon.setRule(rule);

        return messageCommon;
    }
}
