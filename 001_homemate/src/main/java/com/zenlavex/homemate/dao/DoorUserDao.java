/*
 * Keeps door-lock users in the doorUser table, keyed by deviceId and authorizedId. One
 * authorizedId can have several rows of different type, and type 4 marks a temporary user.
 * getDoorUserList builds the display list: it merges rows per authorizedId and adds at most one
 * temporary user that matches AuthUnlockDao's available auth. The two getDoorUserByRecord
 * overloads map a lock event (value2 as authorizedId, value4 as type, plus createTime) to the user
 * row that held that id when the event happened. Rows are written through replaceData and read
 * back by getSingleData.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.product.ProductManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DoorUserDao extends AbstractBaseDao<DoorUserData> {
    private static DoorUserDao ourInstance = new DoorUserDao();
    /**
     * Type value for temporary-password users; these are left out of renames and handled on their
     * own paths in the list and record lookups.
     */
    public static final int TYPE_TMP_USER = 4;//临时用户

    private DoorUserDao() {
        super.tableName = "doorUser";
    }

    public static DoorUserDao getInstance() {
        return ourInstance;
    }


    /**
     * Renames every live (delFlag 0) non-temporary row for the device and authorizedId, so all
     * credential types of one user share the new name.
     */
    public void updateLockName(DoorUserData doorUserData) {
        StringBuilder builder = new StringBuilder();
        builder.append("update ").append(tableName)
                .append(" set name=?")
                .append(" where deviceId=?")
                .append(" and authorizedId=?")
                .append(" and delFlag=?")
                .append(" and type")
                .append("!=?");
        // Bound values follow the placeholder order: new name, deviceId, authorizedId, delFlag 0,
        // and the excluded temporary type.
        String[] bindArgs = {doorUserData.getName(), doorUserData.getDeviceId(),
                doorUserData.getAuthorizedId() + "", "0", TYPE_TMP_USER + ""};
        executeSql(builder.toString(), bindArgs);
    }

    public List<DoorUserData> getDoorUserList(String deviceId) {
        LinkedHashMap<Integer, DoorUserData> doorUserDataMap = new LinkedHashMap<>();
        // isLeLock comes from ProductManager.isBLLock and decides whether rows with authorizedId 0
        // and type 0 are hidden below.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        boolean isLeLock = false;
        if (ProductManager.isBLLock(device)) {
            isLeLock = true;
        }
        // Sorting by authorizedId keeps each user's rows together, and updateTime descending makes
        // the most recently updated row come first; that row is kept as the user's entry.
        String where = String.format("%s=? order by %s asc,%s desc,%s asc",
                "deviceId", "authorizedId", "updateTime", "createTime");
        List<DoorUserData> oneLevelDoorUserDataList = getListData(where, new String[]{deviceId});
        List<DoorUserData> doorUserDatas = new ArrayList<>();
        List<DoorUserData> tmpDoorUserDataList = new ArrayList<>();
        for (DoorUserData doorUserData : oneLevelDoorUserDataList) {
            // Only the first temporary row whose authorizedId equals the device's available auth
            // is kept, and other temporary rows are dropped; AuthUnlockDao is queried once per
            // temporary row.
            if (doorUserData.getType() == TYPE_TMP_USER) {
                AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAvailableAuth(deviceId);
                if (tmpDoorUserDataList.size() == 0 && authUnlockData != null && doorUserData.getAuthorizedId() == authUnlockData.getAuthorizedId()) {
                    tmpDoorUserDataList.add(doorUserData);
                }
            } else {
                int authorizedId = doorUserData.getAuthorizedId();
                if (isLeLock) {//蓝牙门锁跳过权限id为0且类型为0的用户
                    if (authorizedId == 0 && doorUserData.getType() == 0) {
                        continue;
                    }
                }
                // Later rows with the same authorizedId add only their type to the kept entry's
                // types list, which getSingleData seeded with that entry's own type. Example: rows
                // (id 1, type 1) then (id 1, type 2) give one entry with types [1, 2].
                if (doorUserDataMap.containsKey(authorizedId)) {
                    doorUserDataMap.get(authorizedId).getTypes().add(doorUserData.getType());
                } else {
                    doorUserDataMap.put(authorizedId, doorUserData);
                }
            }
        }
        if (doorUserDataMap.size() > 0) {
            doorUserDatas = new ArrayList<>(doorUserDataMap.values());
            // The temporary user goes right after the authorizedId 0 entry if one exists,
            // otherwise at the head. Example: keys 0, 1, 3 give [0, temp, 1, 3]; keys 1, 3 give
            // [temp, 1, 3].
            if (doorUserDataMap.containsKey(0)) {
                doorUserDatas.addAll(1, tmpDoorUserDataList);
            } else {
                doorUserDatas.addAll(0, tmpDoorUserDataList);
            }
        } else {
            // With no regular users the result is the temporary list if it has an entry, otherwise
            // the empty list created earlier.
            if (tmpDoorUserDataList.size() > 0) {
                doorUserDatas = tmpDoorUserDataList;
            }
        }
        return doorUserDatas;
    }

    /**
     * 根据开关门记录获取用户数据
     * 1、如果是临时密码直接可以去临时密码列表查询，否则就查询其他类型的用户
     *
     * @param record 开关门记录
     * @return
     */
    public DoorUserData getDoorUserByRecord(StatusRecord record) {
        // Temporary-user lookup: type 4 rows created at or before the event, newest first, so the
        // credential issued most recently before the event is tried first.
        String from = String.format("%s=? and %s=? and %s=? and %s <=? order by %s desc",
                "deviceId", "authorizedId", "type", "createTime", "createTime");
        String[] whereArgs = new String[]{record.getDeviceId(),
                String.valueOf(record.getValue2()),
                String.valueOf(TYPE_TMP_USER),
                String.valueOf(record.getCreateTime())};

        // Other types ignore creation time and try the most recently updated row first.
        if (record.getValue4() != TYPE_TMP_USER) {
            from = String.format("%s=? and %s=? and %s=? order by %s desc",
                    "deviceId", "authorizedId", "type", "updateTime");
            whereArgs = new String[]{record.getDeviceId(), String.valueOf(record.getValue2()), record.getValue4() + ""};
        }

        List<DoorUserData> doorUserDatas = getListData(from, whereArgs, true);
        DoorUserData doorUserData = null;
        if (doorUserDatas.size() > 0) {
            // The first undeleted row wins. A deleted row is accepted only if its updateTime is
            // not earlier than the event's createTime. Example: a user deleted at 1000 matches an
            // event at 900, but for an event at 1100 it is skipped and the loop moves on; null if
            // nothing qualifies.
            for (DoorUserData doorUserData1 : doorUserDatas) {
                if (doorUserData1.getDelFlag() == 0) {//未删除，匹配获取该用户
                    doorUserData = doorUserData1;
                    break;
                } else if (doorUserData1.getDelFlag() == 1) {//已删除
                    if (doorUserData1.getUpdateTime() >= record.getCreateTime()) {//该记录产生于删除用户之前
                        doorUserData = doorUserData1;
                        break;
                    }
                }
            }

        }
        return doorUserData;
    }

    /**
     * Same lookup as the StatusRecord overload, with the device, id, type and time read from a
     * MessageLast.
     */
    public DoorUserData getDoorUserByRecord(MessageLast lastRecord) {
        String from = String.format("%s=? and %s=? and %s=? and %s <=? order by %s desc",
                "deviceId", "authorizedId", "type", "createTime", "createTime");
        String[] whereArgs = new String[]{lastRecord.getDeviceId(),
                String.valueOf(lastRecord.getValue2()),
                String.valueOf(TYPE_TMP_USER),
                String.valueOf(lastRecord.getCreateTime())};

        if (lastRecord.getValue4() != TYPE_TMP_USER) {
            from = String.format("%s=? and %s=? and %s=? order by %s desc",
                    "deviceId", "authorizedId", "type", "updateTime");
            whereArgs = new String[]{lastRecord.getDeviceId(), String.valueOf(lastRecord.getValue2()), lastRecord.getValue4() + ""};
        }

        List<DoorUserData> doorUserDatas = getListData(from, whereArgs, true);
        DoorUserData doorUserData = null;
        if (doorUserDatas.size() > 0) {
            for (DoorUserData doorUserData1 : doorUserDatas) {
                if (doorUserData1.getDelFlag() == 0) {//未删除，匹配获取该用户
                    doorUserData = doorUserData1;
                    break;
                } else if (doorUserData1.getDelFlag() == 1) {//已删除
                    if (doorUserData1.getUpdateTime() >= lastRecord.getCreateTime()) {//该记录产生于删除用户之前
                        doorUserData = doorUserData1;
                        break;
                    }
                }
            }

        }
        return doorUserData;
    }

    public DoorUserData getDoorUser(String deviceId, int authorizedId) {
        // The descending createTime ordering puts the newest row for this device and authorizedId
        // first for getData.
        String from = String.format("%s=? and %s=? order by %s desc",
                "deviceId", "authorizedId", "createTime");
        String[] whereArgs = new String[]{deviceId, authorizedId + ""};
        return (DoorUserData) getData(from, whereArgs);
    }

    public DoorUserData getDoorUser(String doorUserId) {
        String from = String.format("%s=? ", "doorUserId");
        String[] whereArgs = new String[]{doorUserId};
        return (DoorUserData) getData(from, whereArgs);
    }

    @Override
    public void insertData(DoorUserData doorUserData) {
        // Every insert goes through replaceData unconditionally.
        super.replaceData(doorUserData);
    }

    @Override
    public ContentValues getContentValues(DoorUserData doorUserData) {
        ContentValues values = getBaseContentValues(doorUserData);
        values.put("doorUserId", doorUserData.getDoorUserId());
        values.put("deviceId", doorUserData.getDeviceId());
        values.put("authorizedId", doorUserData.getAuthorizedId());
        values.put("type", doorUserData.getType());
        values.put("name", doorUserData.getName());
        return values;
    }

    @Override
    public DoorUserData getSingleData(Cursor cursor) {
        DoorUserData doorUserData = new DoorUserData();
        setCommonEnd(cursor, doorUserData);
        doorUserData.setDoorUserId(cursor.getString(cursor.getColumnIndex("doorUserId")));
        doorUserData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        doorUserData.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));
        doorUserData.setName(cursor.getString(cursor.getColumnIndex("name")));
        doorUserData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        // The types list starts with just this row's type; getDoorUserList appends the types of
        // other rows with the same authorizedId to it.
        List<Integer> types = new ArrayList<Integer>();
        types.add(doorUserData.getType());
        doorUserData.setTypes(types);
        return doorUserData;
    }
}
