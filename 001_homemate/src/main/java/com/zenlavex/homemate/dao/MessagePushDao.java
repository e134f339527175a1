/*
 * Reads and writes push-notification setting rows in the messagePush table, each tied to a user,
 * family, type and a task or device id. Lookups build a selection string with bound arguments and
 * pass it to the inherited getData or getListData. Several lookups embed an updateTime descending
 * order in that string, so the most recently updated match comes first. insertData writes through
 * the base class and, for type 11 rows, can switch on the energy reminder alarm. getContentValues
 * and getSingleData map the same column names in both directions, and getMessagePush supplies an
 * unsaved default when no row exists.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.service.EnergyRemindAlarm;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 功能：消息推送设置设置表操作<br>
 */
public class MessagePushDao extends AbstractBaseDao<MessagePush> {

    /**
     * tableName is the table that the inherited queries and writes of this class use.
     */
    public MessagePushDao() {
        tableName = "messagePush";
    }

    @Override
    public void insertData(MessagePush object) {
        // The base insert receives a match on pushId together with userId, not on pushId alone.
        String where = String.format("%s=? and %s=?", "pushId", "userId");
        String[] selectionArgs = new String[]{object.getPushId(), object.getUserId()};
        super.insertData(object, where, selectionArgs);
        // Only type 11 settings go on to the alarm check, and it runs after the row has been
        // written.
        if (object.getType() == 11) {
            MyLogger.hlog().i("MessagePush:" + object);
            // The alarm is enabled only for a row that is not flagged deleted and belongs to the
            // family currently selected in FamilyManager. A row for another family, or one with an
            // empty familyId, is stored but leaves the alarm alone. This branch only ever passes
            // true, so nothing here turns the alarm off.
            if (object.getDelFlag() == 0
                    && !StringUtil.isEmpty(object.getFamilyId())
                    && object.getFamilyId().equals(FamilyManager.getCurrentFamilyId())) {
                EnergyRemindAlarm.setEnergyRemindAlarm(ViHomeApplication.getContext(), true);
            }
        }
    }

    /**
     * 获取指定类型的父消息推送设置
     *
     * @param userId 用户ID
     * @param familyId 家庭ID
     * @param type 类型值
     * @return
     */
    public MessagePush getParentsMessagePushByType(String userId, String familyId, int type) {
        MessagePush data = null;
        // If either id is empty, this returns null without querying. type is turned into text for
        // binding, e.g. 3 becomes "3", and delFlag must be 0.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(familyId)) {
            String where = String.format("%s=? and %s=? and %s=? and %s=?", "userId", "familyId",
                    "type", "delFlag");
            String[] selectionArgs = new String[]{userId, familyId, type + "", "0"};
            data = super.getData(where, selectionArgs);
        }
        return data;
    }

    /**
     * 获取指定类型的父消息推送设置
     *
     * @param familyId 家庭ID
     * @param type 类型值
     * @return
     */
    public MessagePush getParentsMessagePushByType(String familyId, int type) {
        MessagePush data = null;
        // Unlike the overload above, userId is not matched, so a setting from any user in the
        // family qualifies.
        if (!StringUtil.isEmpty(familyId)) {
            //根据家庭ID获取设置，如果有多条，获取最后更新的有效设置
            String where = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId",
                    "type", "delFlag", "updateTime");
            String[] selectionArgs = new String[]{familyId, type + "", "0"};
            data = super.getData(where, selectionArgs);
        }
        return data;
    }

    /**
     * 通过设备ID获取消息推送设置
     *
     * @param userId   用户ID
     * @param familyId 家庭ID
     * @param taskId   设备ID
     * @return
     */
    public MessagePush getMessagePushByDeviceId(String userId, String familyId, String taskId) {
        // Matches all three ids with delFlag 0 and no ordering, so when several rows match, the
        // query decides which one comes back.
        String where = String.format("%s=? and %s=? and %s=? and %s=? ", "userId", "familyId", "taskId",
                "delFlag");
        String[] selectionArgs = new String[]{userId, familyId, taskId, "0"};
        return super.getData(where, selectionArgs);
    }

    /**
     * 通过设备ID获取消息推送设置
     *
     * @param familyId 家庭ID
     * @param taskId   设备ID
     * @return
     */
    public MessagePush getMessagePushByDeviceId(String familyId, String taskId) {
        //根据家庭ID获取设置，如果有多条，获取最后更新的有效设置
        String where = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId", "taskId",
                "delFlag", "updateTime");
        // Empty ids are not checked here, unlike in getParentsMessagePushByType.
        String[] selectionArgs = new String[]{familyId, taskId, "0"};
        return super.getData(where, selectionArgs);
    }

    /**
     * 获取门锁的消息推送设置
     *
     * @param uid        门锁uid
     * @param userId     用户ID
     * @param familyId   家庭ID
     * @param lockUserId 开锁用户ID
     * @return
     */
    public MessagePush getMessagePushByUid(String uid, String userId, String familyId, String lockUserId) {
        // getData reads only rows with delFlag 0. lockUserId is compared against the taskId
        // column, and there is no type filter or ordering.
        String where = String.format("%s=? and %s=? and %s=? and %s=?", "uid", "userId",
                "familyId", "taskId");
        String[] selectionArgs = new String[]{uid, userId, familyId, lockUserId};
        return super.getData(where, selectionArgs);
    }

    /**
     * 获取门锁推送设置
     *
     * @param uid        门锁uid
     * @param userId     用户ID
     * @param familyId   家庭ID
     * @param lockUserId 开锁用户
     * @param type       消息
     * @return
     */
    public MessagePush getMessagePushByUidAndType(String uid, String userId, String familyId, String lockUserId, int type) {
        // Same match as getMessagePushByUid plus type.
        String where = String.format("%s=? and %s=? and %s=? and %s=? and %s=?",
                "uid", "userId", "familyId", "taskId", "type");
        String[] selectionArgs = new String[]{uid, userId, familyId, lockUserId, type + ""};
        return super.getData(where, selectionArgs);
    }

    /**
     * 查询门锁对应消息推送
     *
     * @param familyId     家庭ID
     * @param uid          uid
     * @param authorizedId 密码ID
     * @param type         设置类型
     * @return
     */
    public MessagePush selLockMessagePush(String familyId, String uid, int authorizedId, int type) {
        // The uid parameter is matched against the taskId column, not the uid column. authorizedId
        // and type are turned into text for binding, e.g. authorizedId 5 becomes "5". Only delFlag
        // 0 rows qualify, and the newest by updateTime comes first.
        String where = String.format("%s=? and %s=? and %s=? and %s=? and %s=? order by %s desc", "familyId",
                "taskId", "authorizedId", "type", "delFlag", "updateTime");
        String[] selectionArgs = new String[]{familyId, uid, authorizedId + "", type + "", 0 + ""};
        return super.getData(where, selectionArgs);
    }

    /**
     * 获取消息推送设置
     *
     * @param familyId 家庭ID
     * @param taskId   设备ID或uid
     * @param type     设置类型
     * @return
     */
    public MessagePush getMessagePushByType(String familyId, String taskId, int type) {
        // Returns the newest row with delFlag 0, which getData adds. getMessagePush relies on this
        // overload.
        String where = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId", "taskId",
                "type", "updateTime");
        String[] selectionArgs = new String[]{familyId, taskId, type + ""};
        return super.getData(where, selectionArgs);
    }

    /**
     * 获取消息推送设置
     *
     * @param userId   用户ID
     * @param familyId 家庭ID
     * @param taskId   设备ID或uid
     * @param type     设置类型
     * @return
     */
    public MessagePush getMessagePushByType(String userId, String familyId, String taskId, int type) {
        // Per-user form of the lookup above: it adds userId and an explicit delFlag 0 but drops
        // the updateTime ordering.
        String where = String.format("%s=? and %s=? and %s=? and %s=? and %s=?", "userId", "familyId",
                "taskId", "type", "delFlag");
        String[] selectionArgs = new String[]{userId, familyId, taskId, type + "", "0"};
        return super.getData(where, selectionArgs);
    }

    /**
     * 获取用户的消息推送设置
     *
     * @param userId
     * @param familyId
     * @param type
     * @return
     */
    public List<MessagePush> getUserMessagePushesByType(String userId,
                                                        String familyId, int type) {
        // Returns every non-deleted setting of this type for the user and family as a list, not a
        // single row.
        String where = String.format("%s=? and %s=? and %s=? and %s=?",
                "userId", "familyId", "type", "delFlag");
        String[] selectionArgs = new String[]{userId, familyId, type + "", 0 + ""};
        return super.getListData(where, selectionArgs);
    }

    /**
     * 删除消息
     *
     * @param familyId
     * @param uid
     */
    public void deleteMessagePush(String familyId, String uid) {
        // Matches on familyId and uid only, so settings of every type and taskId under that uid in
        // the family are removed together.
        String where = String.format("%s=? and %s=?", "familyId",
                "uid");
        String[] selectionArgs = new String[]{familyId, uid};
        super.deleteData(where, selectionArgs);
    }

    /**
     * 根据条件查询messagePush
     *
     * @param familyId
     * @param device
     * @return
     */
    public MessagePush getMessagePush(String familyId, Device device, int type) {
        // A null device is logged and yields null, which callers must handle apart from the
        // default object built below.
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return null;
        }
        // Looks the row up through a new DAO instance, using the device id as taskId in the
        // three-argument getMessagePushByType.
        MessagePush messagePush = new MessagePushDao().getMessagePushByType(familyId, device.getDeviceId(), type);
        // With no stored row, an unsaved default is built with push off (isPush 0), the device's
        // uid and id, and the requested type. familyId is left unset, so if this object is written
        // later, getContentValues fills in the current family from FamilyCache.
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setType(type);
        }
        return messagePush;
    }


    @Override
    public ContentValues getContentValues(MessagePush data) {
        // getBaseContentValues supplies the shared columns. The keys below must match the names
        // read back in getSingleData.
        ContentValues values = getBaseContentValues(data);
        values.put("pushId", data.getPushId());
        values.put("userId", data.getUserId());
        values.put("type", data.getType());
        // An empty familyId falls back to FamilyCache's current family, so a setting built without
        // a family is stored under the current one.
        if (!TextUtils.isEmpty(data.getFamilyId())) {
            values.put("familyId", data.getFamilyId());
        } else {
            values.put("familyId", FamilyCache.getCurrentFamilyId());
        }
        values.put("uid", data.getUid());
        values.put("taskId", data.getTaskId());
        values.put("authorizedId", data.getAuthorizedId());
        values.put("isPush", data.getIsPush());
        values.put("startTime", data.getStartTime());
        values.put("endTime", data.getEndTime());
        values.put("week", data.getWeek());
        values.put("day", data.getDay());

        return values;
    }

    @Override
    public MessagePush getSingleData(Cursor cursor) {
        MessagePush messagePush = new MessagePush();
        // setCommonEnd fills the shared base fields from the cursor before the table-specific
        // columns are read.
        setCommonEnd(cursor, messagePush);
        String pushId = cursor.getString(cursor.getColumnIndex("pushId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String taskId = cursor.getString(cursor.getColumnIndex("taskId"));
        int authorizedId = cursor.getInt(cursor.getColumnIndex("authorizedId"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));
        String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
        String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
        int week = cursor.getInt(cursor.getColumnIndex("week"));
        int day = cursor.getInt(cursor.getColumnIndex("day"));

        messagePush.setPushId(pushId);
        messagePush.setUserId(userId);
        messagePush.setType(type);
        messagePush.setFamilyId(familyId);
        messagePush.setUid(uid);
        messagePush.setTaskId(taskId);
        messagePush.setAuthorizedId(authorizedId);
        messagePush.setIsPush(isPush);
        messagePush.setStartTime(startTime);
        messagePush.setEndTime(endTime);
        messagePush.setWeek(week);
        messagePush.setDay(day);

        return messagePush;
    }


}
