/*
 * Stores and queries door-lock user bindings in the doorUserBind table, keyed by a lock's extAddr
 * and an authorizedId. Reads go through the base class's getListData/getData, using WHERE text
 * built by ConcatUtil plus bound arguments, and getSingleData maps each row back. Writes go
 * through getContentValues and replaceData. Ordinary users are the authorizedId range 1 to 25.
 * Temporary-password users come from AuthUnlockDao, through the Device that DeviceDao finds for
 * the extAddr. Deletes set delFlag to 1 rather than removing rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConcatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoorUserBindDao extends AbstractBaseDao<DoorUserBind> {

    /**
     * Eagerly created shared instance returned by getInstance; the constructor is public, so other
     * instances can still be made.
     */
    private static DoorUserBindDao ourInstance = new DoorUserBindDao();

    public DoorUserBindDao() {
        super.tableName = "doorUserBind";
    }

    public static DoorUserBindDao getInstance() {
        return ourInstance;
    }

    /**
     * Puts ordinary users first and temporary users after them in a new list, so callers get an
     * empty list rather than null when neither source has entries.
     */
    public List<DoorUserBind> getAllUsers(String extAddr) {
        //一般用户和临时用户
        List<DoorUserBind> doorUserBindList = getInstance().getDoorUsers(extAddr);
        List<DoorUserBind> tmpList = getInstance().getTempDoorUsers(extAddr);
        List<DoorUserBind> bindList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(doorUserBindList)) {
            bindList.addAll(doorUserBindList);
        }

        if (!CollectionUtils.isEmpty(tmpList)) {
            bindList.addAll(tmpList);
        }
        return bindList;
    }

    /**
     * 一般用户,权限id为1-25
     *
     * @param extAddr
     * @return
     */
    public List<DoorUserBind> getDoorUsers(String extAddr) {
        String selectSql = ConcatUtil.getSelectSql("extAddr");
        String betweenSql = ConcatUtil.getBetweenSql("authorizedId", 1, 25);
        // The lock's Device gives a lower time bound on binding createTime; if no device has this
        // extAddr, the bound stays 0.
        Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", extAddr);
        long deviceTime = 0;
        if (device != null) {
            deviceTime = device.getCreateTime();
        }
        //只获取大于设备创建时间的用户
        String greaterSql = ConcatUtil.getGreaterSql("createTime", deviceTime);
        String[] whereArgs = {extAddr};
        StringBuilder builder = new StringBuilder();
        // The clause is the extAddr selection, then the 1 to 25 id range, then the time bound,
        // then ascending createTime so the oldest binding comes first; the single whereArgs value
        // fills the extAddr placeholder.
        builder.append(selectSql).append(" and ").append(betweenSql)
                .append(" and ").append(greaterSql)
                .append(" order by ").append("createTime").append(" asc ");
        return getListData(builder.toString(), whereArgs);
    }

    /**
     * 有效的用户
     *
     * @param extAddr
     * @return
     */
    public List<DoorUserBind> getValidUsers(String extAddr) {
        String selectSql = ConcatUtil.getSelectSql("extAddr");
        // Unlike getDoorUsers there is no device createTime bound here; rows are instead filtered
        // one by one by DoorUserBindHelper.isValidUser.
        String betweenSql = ConcatUtil.getBetweenSql("authorizedId", 1, 25);
        String[] whereArgs = {extAddr};
        StringBuilder builder = new StringBuilder();
        builder.append(selectSql).append(" and ").append(betweenSql)
                .append(" order by ").append("createTime").append(" asc ");
        List<DoorUserBind> list = getListData(builder.toString(), whereArgs);

        if (!CollectionUtils.isEmpty(list)) {
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // loop; it needs getListData to return a modifiable list.
            Iterator<DoorUserBind> iterator = list.iterator();
            while (iterator.hasNext()) {
                DoorUserBind userBind = iterator.next();
                boolean flag = DoorUserBindHelper.isValidUser(userBind);
                if (!flag) {
                    MyLogger.hlog().i("过滤无效用户:" + userBind);
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * 临时密码用户
     *
     * @param extAddr
     * @return
     */
    public List<DoorUserBind> getTempDoorUsers(String extAddr) {
        // Filled in place by AuthUnlockDao; it stays empty when no device matches the extAddr.
        List<DoorUserBind> list = new ArrayList<>();
        Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", extAddr);
        if (device != null) {
            String deviceId = device.getDeviceId();
            AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(list, deviceId);
        }
        return list;
    }


    public DoorUserBind getDoorUser(String extAddr, int authorizedId) {
        String selectSql = ConcatUtil.getSelectSql("extAddr", "authorizedId");
        // Descending createTime puts the newest binding for this lock and id first; its first
        // element is returned, or null when nothing matches.
        String descOrderBySql = ConcatUtil.getDescOrderBySql("createTime");
        String[] whereArgs = {extAddr, authorizedId + ""};
        List<DoorUserBind> doorUserBindList = getListData(selectSql + descOrderBySql, whereArgs);
        if (!CollectionUtils.isEmpty(doorUserBindList)) {
            return doorUserBindList.get(0);
        } else {
            return null;
        }
    }

    public DoorUserBind getDoorUser(String extAddr, int authorizedId, long createTime) {
        String selectSql = ConcatUtil.getSelectSql("extAddr", "authorizedId");
        // Picks the binding that was current at createTime: rows at or before that time, newest
        // first. Example: with bindings created at 100 and 300 and createTime 200, only the 100
        // row qualifies and is returned.
        String lessThanAndEqualSql = ConcatUtil.getLessThanAndEqualSql("createTime", createTime);
        String descOrderBySql = ConcatUtil.getDescOrderBySql("createTime");
        String[] whereArgs = {extAddr, authorizedId + ""};
        List<DoorUserBind> doorUserBindList = getListData(selectSql + " AND " + lessThanAndEqualSql + descOrderBySql, whereArgs);
        if (!CollectionUtils.isEmpty(doorUserBindList)) {
            return doorUserBindList.get(0);
        } else {
            return null;
        }
    }

    public DoorUserBind getDoorUser(String bindId) {
        String selectSql = ConcatUtil.getSelectSql("bindId");
        String[] whereArgs = {bindId};
        return (DoorUserBind) getData(selectSql, whereArgs);
    }

    @Override
    public void insertData(DoorUserBind doorUserBind) {
        // Ids of zero or below are logged and not stored; any other binding is written through
        // replaceData.
        if (doorUserBind.getAuthorizedId() <= 0) {
            MyLogger.hlog().e("门锁id小于0:" + doorUserBind);
        } else {
            MyLogger.hlog().d("DoorUserBind:" + doorUserBind);
            super.replaceData(doorUserBind);
        }
    }

    @Override
    public ContentValues getContentValues(DoorUserBind doorUserBind) {
        // Base columns are filled first, then the binding columns; these keys must match the names
        // read back in getSingleData.
        ContentValues values = getBaseContentValues(doorUserBind);
        values.put("bindId", doorUserBind.getBindId());
        values.put("authorizedId", doorUserBind.getAuthorizedId());
        values.put("name", doorUserBind.getName());
        values.put("userId", doorUserBind.getUserId());
        values.put("fp1", doorUserBind.getFp1());
        values.put("fp2", doorUserBind.getFp2());
        values.put("fp3", doorUserBind.getFp3());
        values.put("fp4", doorUserBind.getFp4());
        values.put("pwd1", doorUserBind.getPwd1());
        values.put("pwd2", doorUserBind.getPwd2());
        values.put("extAddr", doorUserBind.getExtAddr());
        return values;
    }

    @Override
    public DoorUserBind getSingleData(Cursor cursor) {
        DoorUserBind doorUserBind = new DoorUserBind();
        // setCommonEnd fills the shared base fields before the binding-specific columns are read.
        setCommonEnd(cursor, doorUserBind);
        String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
        int authorizedId = cursor.getInt(cursor.getColumnIndex("authorizedId"));
        String bindId = cursor.getString(cursor.getColumnIndex("bindId"));
        doorUserBind.setAuthorizedId(authorizedId);
        doorUserBind.setExtAddr(extAddr);
        doorUserBind.setBindId(bindId);
        doorUserBind.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        doorUserBind.setName(cursor.getString(cursor.getColumnIndex("name")));
        doorUserBind.setFp1(cursor.getString(cursor.getColumnIndex("fp1")));
        doorUserBind.setFp2(cursor.getString(cursor.getColumnIndex("fp2")));
        doorUserBind.setFp3(cursor.getString(cursor.getColumnIndex("fp3")));
        doorUserBind.setFp4(cursor.getString(cursor.getColumnIndex("fp4")));
        doorUserBind.setPwd1(cursor.getString(cursor.getColumnIndex("pwd1")));
        doorUserBind.setPwd2(cursor.getString(cursor.getColumnIndex("pwd2")));
        return doorUserBind;
    }


    public void deleteDoorUser(String extAddr, int authorizedId) {
        // Soft delete that sets delFlag to 1 on every row for this lock and authorizedId; the
        // first bound argument is the new flag value, and the rest follow the WHERE placeholders
        // in order.
        String sql = String.format("UPDATE %s SET %s= ? where %s =? and %s =? ", tableName, "delFlag", "extAddr", "authorizedId");
        String[] whereArgs = {"1", extAddr, authorizedId + ""};
        super.executeSql(sql, whereArgs);
    }

    /**
     * When isContainPasswordUser is false, every binding of the lock is flagged; when true, only
     * bindings with authorizedId 26 through 30 inclusive are flagged.
     */
    public void deleteDoorUserByExtAddr(String extAddr, boolean isContainPasswordUser) {
        String sql = String.format("UPDATE %s SET %s= ? where %s =? ", tableName, "delFlag", "extAddr");
        String[] whereArgs = {"1", extAddr};
        if (isContainPasswordUser) {
            sql = String.format("UPDATE %s SET %s= ? where %s =? and %s >= ? and %s <= ?",
                    tableName, "delFlag", "extAddr", "authorizedId", "authorizedId");
            // The argument order mirrors the placeholders: flag value, extAddr, then the lower and
            // upper id bounds.
            String[] args = {"1", extAddr, "26", "30"};
            whereArgs = args;
        }
        super.executeSql(sql, whereArgs);
    }
}
