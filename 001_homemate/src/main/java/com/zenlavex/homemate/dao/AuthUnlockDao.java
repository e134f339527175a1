/*
 * Stores and queries door-lock unlock authorizations in the authorizedUnlock table through one
 * shared instance. The lookup queries keep only rows with authorizeStatus 0, listed newest
 * createTime first. isAvailableData adds a check on the time window and on the count of unlocks
 * used. getTemporaryAvailableAuthsByDeviceId joins with doorUserBind for authorizedId 26 to 30,
 * keeps one authorization per authorizedId and adds the matching binds to a list the caller
 * supplies. The delete methods remove rows by device, by uid or by authorization id, and do
 * nothing when given a null or empty key.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthUnlockDao extends AbstractBaseDao<AuthUnlockData> {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static AuthUnlockDao ourInstance = new AuthUnlockDao();

    public static AuthUnlockDao getInstance() {
        return ourInstance;
    }

    private AuthUnlockDao() {
        tableName = "authorizedUnlock";
    }

    /**
     * 根据设备id获取有效的开锁授权信息
     *
     * @param deviceId 设备id
     * @return 所有未被取消的授权信息
     */
    public List<AuthUnlockData> getAvailableAuths(String deviceId) {
        // Status "0" marks a grant that has not been cancelled; sorting by createTime desc puts
        // the newest grant first.
        return super.getListData(String.format("%s=? and %s=? order by %s desc",
                "deviceId", "authorizeStatus", "createTime")
                , new String[]{deviceId, "0"});
    }

    /**
     * 根据设备id获取智能设备的授权
     *
     * @param deviceId 设备id
     * @return 门锁有效的授权
     */
    public List<AuthUnlockData> getTemporaryAvailableAuthsByDeviceId(List<DoorUserBind> doorUserBinds, String deviceId) {
        // Returns an empty list when DeviceDao has no record of the device, so the extAddr bound
        // later never comes from a null device.
        List<AuthUnlockData> list = new ArrayList<>();
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device == null) {
            return list;
        }
        List<String> authorizeIds = new ArrayList<>();
        // Maps each authorizedId to the authorization kept for it so far, so the result holds at
        // most one grant per slot.
        Map<Integer, AuthUnlockData> map = new HashMap<Integer, AuthUnlockData>();
        if (!StringUtil.isEmpty(deviceId)) {
            final String tableName2 = "doorUserBind";
            DoorUserBindDao doorUserBindDao = DoorUserBindDao.getInstance();
            // DBHelper.LOCK is held for the whole query and cursor walk.
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    // Joins doorUserBind to authorizedUnlock on authorizedId and on uid. It
                    // requires status 0, the given deviceId, a bind whose extAddr equals the
                    // device's, an authorizedId from 26 to 30, and delFlag 0 on both tables. The
                    // rows are ordered by createTime, oldest first.
                    final String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s AND %s.%s = %d AND %s.%s = ? AND %s.%s = ?" +
                                    " AND %s.%s >= %d and %s.%s <=%d AND %s.%s = %s.%s AND %s.%s = %s.%s AND %s.%s = %d ORDER BY %s.%s",
                            tableName2, tableName,
                            tableName2, "authorizedId", tableName, "authorizedId",
                            tableName, "authorizeStatus", 0,
                            tableName, "deviceId", tableName2, "extAddr",
                            tableName, "authorizedId", 26, tableName, "authorizedId", 30,
                            tableName, "uid", tableName2, "uid",
                            tableName, "delFlag", tableName2, "delFlag",
                            tableName, "delFlag", 0, tableName, "createTime");
                    // The two ? placeholders are filled in order: deviceId, then the device's
                    // extAddr.
                    cursor = getDB().rawQuery(sql, new String[]{deviceId, device.getExtAddr()});
                    while (cursor.moveToNext()) {
                        // Both the authorization and the bind are built from the same joined row.
                        AuthUnlockData authUnlockData = getSingleData(cursor);
                        // Rows with no authorizedUnlockId, or that fail isAvailableData (expired,
                        // cancelled or used up), are skipped.
                        if (authUnlockData != null && !TextUtils.isEmpty(authUnlockData.getAuthorizedUnlockId())
                                && isAvailableData(authUnlockData)) {
                            DoorUserBind doorUserBind = doorUserBindDao.getSingleData(cursor);
                            if (doorUserBind != null && !TextUtils.isEmpty(doorUserBind.getBindId())) {
                                // authorizeIds holds both authorization ids and bind ids, so a row
                                // repeated by the join is handled only once.
                                if (!authorizeIds.contains(authUnlockData.getAuthorizedUnlockId())) {
                                    authorizeIds.add(authUnlockData.getAuthorizedUnlockId());
                                    // When the slot is already filled, the grant with the later
                                    // updateTime wins. For example, with authorizedId 27 kept at
                                    // updateTime 500, a new row at 400 is skipped, while a row at
                                    // 500 or 600 replaces it in the list. A skipped row adds no
                                    // bind.
                                    if (map.containsKey(authUnlockData.getAuthorizedId())) {
                                        AuthUnlockData data = map.get(authUnlockData.getAuthorizedId());
                                        if (data.getUpdateTime() > authUnlockData.getUpdateTime()) {
                                            continue;
                                        } else {
                                            list.remove(data);
                                        }
                                    }
                                    map.put(authUnlockData.getAuthorizedId(), authUnlockData);
                                    list.add(authUnlockData);
                                    // A bind is added only when its grant is kept, at most once
                                    // per bindId, and only if the caller passed a list.
                                    if (doorUserBinds != null && !authorizeIds.contains(doorUserBind.getBindId())) {
                                        authorizeIds.add(doorUserBind.getBindId());
                                        doorUserBinds.add(doorUserBind);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception is only printed, so the grants gathered before the failure are
                    // still returned.
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
            authorizeIds.clear();
        }
        return list;
    }

    /**
     * 根据设备id和授权用户id获取有效的开锁授权信息
     *
     * @param authorizedId 授权用户id
     * @param deviceId     设备id
     * @return 对应授权用户id的未取消的授权信息
     */
    public AuthUnlockData getAvailableAuth(int authorizedId, String deviceId) {
        // authorizedId is turned into a string to be bound. Of the non-cancelled grants for this
        // user slot on the device, the newest by createTime comes first.
        return super.getData(String.format("%s=? and %s=? and %s=? order by %s desc",
                "authorizedId", "deviceId",
                "authorizeStatus", "createTime")
                , new String[]{authorizedId + "", deviceId, "0"});
    }

    public AuthUnlockData getAuthUnlockData(String authorizedUnlockId) {
        return super.getData(String.format("%s=?", "authorizedUnlockId"), new String[]{authorizedUnlockId});
    }

    /**
     * 根据设备id获取有效的开锁授权信息
     *
     * @param deviceId 设备id
     * @return 门锁有效的授权信息
     */
    public AuthUnlockData getAvailableAuth(String deviceId) {
        // Same filter as getAvailableAuths, with a single row asked for; that row comes first in
        // createTime desc order.
        return super.getData(String.format("%s=? and %s=? order by %s desc",
                "deviceId", "authorizeStatus", "createTime")
                , new String[]{deviceId, "0"});
    }

    public void delAuthUnlock(AuthUnlockData unlockData) {
        if (unlockData == null) {
            return;
        }
        // Both deviceId and authorizedUnlockId must match, so an id stored under another device is
        // not deleted.
        super.deleteData(String.format("%s=? and %s=? ", "deviceId",
                "authorizedUnlockId"), new String[]{unlockData.getDeviceId(), unlockData.getAuthorizedUnlockId()});
    }

    public void delAuthUnlockByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The warning is logged before the delete, because it removes every authorization row with
        // this uid, whatever its device.
        MyLogger.kLog().w("Delete authunlock data by " + uid);
        super.deleteData(String.format("%s=? ", "uid"), new String[]{uid});
    }

    /**
     * 删除开锁授权记录
     *
     * @param deviceId 智能设备
     * @param singleUse 是否只删除authorizedId在26~30之间的授权
     */
    public void delAuthUnlock(String deviceId, boolean singleUse) {
        // An empty deviceId returns at once, so a blank id never drives a delete.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String deleteSQL = String.format("%s=?", "deviceId");
        String[] args = new String[]{deviceId};
        // singleUse narrows the delete to authorizedId 26 to 30, the same range that
        // getTemporaryAvailableAuthsByDeviceId reads.
        if (singleUse) {
            deleteSQL = String.format("%s=? and %s >= ? and %s <= ?", "deviceId",
                    "authorizedId", "authorizedId");
            args = new String[]{deviceId, "26", "30"};
        }
        super.deleteData(deleteSQL, args);
    }

    public void delAuthUnlockByAuthorizedUnlockId(String authorizedUnlockId) {
        if (StringUtil.isEmpty(authorizedUnlockId)) {
            return;
        }
        super.deleteData(String.format("%s=? ", "authorizedUnlockId"), new String[]{authorizedUnlockId});
    }

    public boolean is9113LockAvailableData(AuthUnlockData unlockData) {
        // A lock grant counts only if it passes isAvailableData and DoorUserDao also has a door
        // user for that device and authorizedId.
        if (isAvailableData(unlockData)) {
            return DoorUserDao.getInstance().getDoorUser(unlockData.getDeviceId(), unlockData.getAuthorizedId()) != null;
        } else {
            return false;
        }
    }

    /**
     * 判断授权是否有效
     */
    public boolean isAvailableData(AuthUnlockData authUnlockData) {
        if (authUnlockData != null) {
            long startTime = authUnlockData.getStartTime();
            int duration = authUnlockData.getTime();
            // time is multiplied by 60 before it is compared with the elapsed time. For example,
            // with startTime 1000 and time 30, the grant holds while the clock reads below 2800.
            // number 0 means no limit on uses; otherwise unlockNum must still be below it, so with
            // number 3, unlockNum 2 passes and 3 fails.
            if (DateUtil.getUTCTime() - startTime < duration * 60 &&
                    authUnlockData.getAuthorizeStatus() == 0 &&
                    (authUnlockData.getNumber() == 0 ||
                            authUnlockData.getNumber() > authUnlockData.getUnlockNum())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void insertData(AuthUnlockData authUnlockData) {
        // Uses replaceData instead of a clause-keyed insert, so a row is stored without a lookup
        // by id.
        super.replaceData(authUnlockData);
    }

    @Override
    public ContentValues getContentValues(AuthUnlockData authUnlockData) {
        // Uses getBaseContentValues, the non-app variant, matching setCommonEnd in getSingleData.
        ContentValues values = getBaseContentValues(authUnlockData);
        values.put("authorizedUnlockId", authUnlockData.getAuthorizedUnlockId());
        values.put("deviceId", authUnlockData.getDeviceId());
        values.put("authorizedId", authUnlockData.getAuthorizedId());
        values.put("phone", authUnlockData.getPhone());
        values.put("time", authUnlockData.getTime());
        values.put("number", authUnlockData.getNumber());
        values.put("startTime", authUnlockData.getStartTime());
        values.put("unlockNum", authUnlockData.getUnlockNum());
        values.put("authorizeStatus", authUnlockData.getAuthorizeStatus());
        values.put("isSmsResend", authUnlockData.getIsSmsResend());
        values.put("authorizer", authUnlockData.getAuthorizer());
        return values;
    }

    @Override
    public AuthUnlockData getSingleData(Cursor cursor) {
        AuthUnlockData authUnlockData = new AuthUnlockData();
        // The common columns are filled first, then every authorization column that
        // getContentValues writes.
        setCommonEnd(cursor, authUnlockData);
        authUnlockData.setAuthorizedUnlockId(cursor.getString(cursor.getColumnIndex("authorizedUnlockId")));
        authUnlockData.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));
        authUnlockData.setAuthorizeStatus(cursor.getInt(cursor.getColumnIndex("authorizeStatus")));
        authUnlockData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        authUnlockData.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        authUnlockData.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        authUnlockData.setUnlockNum(cursor.getInt(cursor.getColumnIndex("unlockNum")));
        authUnlockData.setStartTime(cursor.getInt(cursor.getColumnIndex("startTime")));
        authUnlockData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        authUnlockData.setIsSmsResend(cursor.getInt(cursor.getColumnIndex("isSmsResend")));
        authUnlockData.setAuthorizer(cursor.getString(cursor.getColumnIndex("authorizer")));
        return authUnlockData;
    }

}
