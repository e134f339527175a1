/*
 * Reads and writes the userGatewayBind table, whose rows tie a uid to a user, a family and
 * location fields. The constructor is private, so all callers share the one instance created
 * eagerly and handed out by getInstance. Most lookups guard against empty ids by logging and
 * returning an empty list or null before any query runs. The uid and familyId lists are
 * de-duplicated in Java, keeping the first-seen order. insertData picks the identifying column for
 * each record, and getContentValues and getSingleData hold the column mapping.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * UserGatewayBind数据表操作类
 */
public class UserGatewayBindDao extends AbstractBaseDao<UserGatewayBind> {

    private UserGatewayBindDao() {
        tableName = "userGatewayBind";
    }

    /**
     * Created when the class is initialised, so getInstance never returns null and every caller
     * shares one object.
     */
    private static UserGatewayBindDao ourInstance = new UserGatewayBindDao();

    public static UserGatewayBindDao getInstance() {
        return ourInstance;
    }

    /**
     * Overrides only to pass the call unchanged to the base method.
     */
    @Override
    public long updateListData(List tList, String... isSynchro) {
        return super.updateListData(tList, isSynchro);
    }

    public List<String> selUidsByFamilyId(String familyId) {
        List<String> uidList = new ArrayList<String>();
        // An empty or null familyId is logged and answered with an empty list, without a query.
        if (TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().e("familyId is empty");
            return uidList;
        }
        String columns = "uid";
        String sql = String.format("%s=?", "familyId");
        String[] bindArgs = {familyId};
        // getArrayListData returns the uid column of every matching row, so the same uid can
        // appear several times.
        List<String> uidResultList = super.getArrayListData(columns, sql, bindArgs);
        if (CollectionUtils.isNotEmpty(uidResultList)) {
            //去除重复的uid
            for (String uid : uidResultList) {
                // contains keeps the first occurrence of each uid in query order, so [a, b, a]
                // becomes [a, b]. This is a linear scan for each row.
                if (!uidList.contains(uid)) {
                    uidList.add(uid);
                }
            }
            // The raw result is emptied once it has been copied; only the de-duplicated list is
            // returned.
            uidResultList.clear();
        }
        return uidList;
    }

    public List<String> selBindIdsByUid(String uid) {
        List<String> bindIdList = new ArrayList<String>();
        if (TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("uid is empty");
            return bindIdList;
        }
        String columns = "bindId";
        String sql = String.format("%s=?", "uid");
        String[] bindArgs = {uid};
        // Unlike the uid lookups, bind ids are returned as the base method gives them, without
        // de-duplication.
        return super.getArrayListData(columns, sql, bindArgs);
    }

    /**
     * 根据用户id获取uid列表
     *
     * @param userId 用户id
     * @return uid列表
     */
    public List<String> selUidsByUserId(String userId) {
        // There is no empty check on userId here, so a blank id is still queried.
        List<String> uidList = new ArrayList<String>();
        String columns = "uid";
        String sql = String.format("%s=?", "userId");
        String[] bindArgs = {userId};
        List<String> uidResultList = super.getArrayListData(columns, sql, bindArgs);
        if (CollectionUtils.isNotEmpty(uidResultList)) {
            //去除重复的uid
            for (String uid : uidResultList) {
                if (!uidList.contains(uid)) {
                    uidList.add(uid);
                }
            }
            uidResultList.clear();
        }
        return uidList;
    }

    /**
     * 根据uid获取familyId列表
     *
     * @param uid uid
     * @return familyId列表
     */
    public List<String> selFamilyIdsByUid(String uid) {
        List<String> familyIdList = new ArrayList<String>();
        String columns = "familyId";
        String sql = String.format("%s=?", "uid");
        String[] bindArgs = {uid};
        List<String> familyIdResultList = super.getArrayListData(columns, sql, bindArgs);
        if (CollectionUtils.isNotEmpty(familyIdResultList)) {
            //去除重复的familyId
            for (String familyId : familyIdResultList) {
                // Empty or null familyIds are logged and skipped, so the result holds only
                // distinct, non-empty ids.
                if (TextUtils.isEmpty(familyId)) {
                    MyLogger.kLog().w("FamilyId is empty." + familyId);
                } else {
                    if (!familyIdList.contains(familyId)) {
                        familyIdList.add(familyId);
                    }
                }
            }
            familyIdResultList.clear();
        }
        return familyIdList;
    }

    public List<UserGatewayBind> selUserGatewayBindsByFamilyId(String familyId) {
        List<UserGatewayBind> userGatewayBindResultList = new ArrayList<UserGatewayBind>();
        if (TextUtils.isEmpty(familyId)) {
            return userGatewayBindResultList;
        }
        String sql = String.format("%s=? ", "familyId");
        String[] bindArgs = {familyId};
        // Whole rows are fetched for the family and reduced to the first row seen for each uid;
        // later rows with the same uid are dropped. For example, rows (u1,b1), (u2,b2), (u1,b3)
        // give (u1,b1) and (u2,b2).
        List<UserGatewayBind> userGatewayBindList = getListData(sql, bindArgs);
        List<String> uidList = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            //去除重复的uid
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                if (!uidList.contains(userGatewayBind.getUid())) {
                    uidList.add(userGatewayBind.getUid());
                    userGatewayBindResultList.add(userGatewayBind);
                }
            }
        }
        return userGatewayBindResultList;
    }

    public List<UserGatewayBind> getAllUserGatewayBinds() {
        // Passes an empty selection and null bindArgs to getListData, so this method adds no
        // column condition.
        String sql = "";
        String[] bindArgs = null;
        return super.getListData(sql, bindArgs);
    }

    /**
     * 根据uid查用户网关绑定信息
     *
     * @param uid uid
     * @return 用户网关绑定信息
     */
    public UserGatewayBind selUserGatewayBind(String uid) {
        // Returns null without querying when uid is empty.
        if (TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("uid:" + uid + " is empty");
            return null;
        }
        String sql = String.format(" %s=?", "uid");
        String[] bindArgs = {uid};
        return getData(sql, bindArgs);
    }

    public UserGatewayBind selUserGatewayBind(String familyId, String uid) {
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("familyId:" + familyId + " or uid:" + uid + " is empty");
            return null;
        }
        // Both familyId and uid must match, and if either is empty the method returns null before
        // any query.
        String sql = String.format("%s=? AND %s=?", "familyId", "uid");
        String[] bindArgs = {familyId, uid};
        return getData(sql, bindArgs);
    }

    /**
     * 根据bindId查询数据
     */
    public UserGatewayBind selUserGatewayBindByBindId(String bindId) {
        // An empty bindId is logged and yields null without a query.
        if (TextUtils.isEmpty(bindId)) {
            MyLogger.kLog().e("bindId:" + bindId);
            return null;
        }
        String sql = String.format("%s=?", "bindId");
        String[] bindArgs = {bindId};
        return getData(sql, bindArgs);
    }

    public void deleteDeviceBind(String familyId, String uid) {
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("familyId:" + familyId + ",uid:" + uid);
            return;
        }
        // Builds a full DELETE statement with this.tableName and runs it through executeSql
        // instead of deleteData. It removes every row for the family and uid pair.
        String sql = String.format("DELETE FROM %s WHERE %s = ? AND %s = ?", this.tableName, "familyId", "uid");
        String[] bindArgs = {familyId, uid};
        super.executeSql(sql, bindArgs);
    }

    public void deleteDeviceBind(String uid) {
        if (TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("uid:" + uid);
            return;
        }
        // Removes every bind row of the uid, across all families.
        String sql = String.format("DELETE FROM %s WHERE %s = ? ", this.tableName, "uid");
        String[] bindArgs = {uid};
        super.executeSql(sql, bindArgs);
    }

    @Override
    public void insertData(UserGatewayBind tData) {
        String sql;
        String[] bindArgs;
        // Chooses the identifying column. A record with delFlag 0 and no bindId is matched by uid;
        // one with delFlag 0 and a bindId, or one with any other delFlag, is matched by bindId.
        // For example, delFlag 1 with an empty bindId still uses bindId.
        if (tData.getDelFlag() == 0) {
            if (TextUtils.isEmpty(tData.getBindId())) {
                sql = String.format("%s = ? ", "uid");
                bindArgs = new String[]{tData.getUid()};
            } else {
                sql = String.format("%s=? ", "bindId");
                bindArgs = new String[]{tData.getBindId()};
            }
        } else {
            sql = String.format("%s=? ", "bindId");
            bindArgs = new String[]{tData.getBindId()};
        }
        super.insertData(tData, sql, bindArgs);
    }

    @Override
    public ContentValues getContentValues(UserGatewayBind tData) {
        // Adds the table's columns to the common ones from getBaseContentValues. The name latotide
        // is used as written both here and in getSingleData, so the two must stay matched.
        ContentValues values = getBaseContentValues(tData);
        values.put("bindId", tData.getBindId());
        values.put("userId", tData.getUserId());
        values.put("familyId", tData.getFamilyId());
        values.put("userType", tData.getUserType());
        values.put("longitude", tData.getLongitude());
        values.put("latotide", tData.getLatotide());
        values.put("country", tData.getCountry());
        values.put("city", tData.getCity());
        values.put("state", tData.getState());
        return values;
    }

    @Override
    public UserGatewayBind getSingleData(Cursor cursor) {
        UserGatewayBind userGatewayBind = new UserGatewayBind();
        // setCommonEnd is given the cursor and the new object first. The table's own fields are
        // then read by column name with the getString and getInt helpers.
        setCommonEnd(cursor, userGatewayBind);
        String bindId = getString(cursor, "bindId");
        String userId = getString(cursor, "userId");
        String familyId = getString(cursor, "familyId");
        String uid = getString(cursor, "uid");
        int userType = getInt(cursor, "userType");

        userGatewayBind.setBindId(bindId);
        userGatewayBind.setUserId(userId);
        userGatewayBind.setFamilyId(familyId);
        userGatewayBind.setUid(uid);
        userGatewayBind.setUserType(userType);

        String longitude = getString(cursor, "longitude");
        String latotide = getString(cursor, "latotide");
        String country = getString(cursor, "country");
        String city = getString(cursor, "city");
        String state = getString(cursor, "state");

        userGatewayBind.setLongitude(longitude);
        userGatewayBind.setLatotide(latotide);
        userGatewayBind.setCountry(country);
        userGatewayBind.setCity(city);
        userGatewayBind.setState(state);
        return userGatewayBind;
    }
}
