/*
 * Keeps family records in the family table, where a familyId row is tied to a userId and holds
 * sequence, admin flag, location and geofence fields. Lookups filter by familyId or userId through
 * the base class's getData/getListData. Updates change single columns with updateColumn, and only
 * the picture update also posts a HomeViewRefreshEvent on the default EventBus. updateListData
 * replaces a user's whole set of families. delFamilyAllData clears the rows for a familyId from
 * several other tables inside one transaction, held under DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭Dao类
 */
public class FamilyDao extends AbstractBaseDao<Family> {

    private static FamilyDao ourInstance = new FamilyDao();

    private FamilyDao() {
        super.tableName = "family";
    }

    public static FamilyDao getInstance() {
        return ourInstance;
    }

    /**
     * The user's rows are deleted first, so families missing from familyList do not remain; the
     * base method's return value is passed through.
     */
    public long updateListData(String userId, List<Family> familyList) {
        deleteAllFamily(userId);
        return super.updateListData(familyList);
    }

    /**
     * Delete a family.
     *
     * @param userId   The user id.
     * @param familyId The family id.
     */
    public void deleteFamily(String userId, String familyId) {
        // With an empty id, the call is logged and nothing is deleted.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().e("userId:" + userId + ",userFamilyId:" + familyId);
            return;
        }
        // The delFlag 0 condition limits the delete to rows not flagged as deleted.
        String whereArgs[] = {userId, familyId, String.valueOf(0)};
        String whereSql = String.format("%s=? and %s=? and %s=?", "userId", "familyId", "delFlag");
        deleteData(whereSql, whereArgs);
    }

    /**
     * Insert family if family not exist.
     *
     * @param family The family.
     */
    public void insFamilyIfNoExist(Family family) {
        // Existence is checked by familyId alone, so a family already stored under any user is not
        // inserted again.
        Family tempFamily = getFamily(family.getFamilyId());
        if (tempFamily == null) {
            insertData(family);
        }
    }

    @Override
    public void insertData(Family data) {
        // The familyId clause is passed with the family to the base insertData to identify this
        // row.
        super.insertData(data, String.format("%s=?", "familyId"), new String[]{data.getFamilyId()});
    }

    @Override
    public ContentValues getContentValues(Family family) {
        ContentValues values = getBaseContentValues(family);
        values.put("familyId", family.getFamilyId());
        values.put("pic", family.getPic());
        values.put("creator", family.getCreator());
        values.put("showIndex", family.getShowIndex());
        values.put("familyName", family.getFamilyName());
        values.put("email", family.getEmail());
        values.put("phone", family.getPhone());
        values.put("userId", family.getUserid());
        values.put("sequence", family.getSequence());
        values.put("isAdmin", family.getIsAdmin());
        values.put("nicknameInFamily", family.getNickname_in_family());
        values.put("userType", family.getUserType());

        values.put("geofence", family.getGeofence());
        values.put("position", family.getPosition());
        values.put("longitude", family.getLongitude());
        values.put("latotide", family.getLatitide());
        values.put("longitudeN", family.getLongitudeN());
        values.put("latotideN", family.getLatitideN());
        values.put("familyType", family.getFamilyType());

        return values;
    }

    public Family getFamily(String familyId) {
        // An empty familyId returns null without running a query.
        if (TextUtils.isEmpty(familyId)) {
            return null;
        }
        String sql = String.format("%s=?", "familyId");
        String[] whereArgs = new String[]{familyId};
        return super.getData(sql, whereArgs);
    }

    public Family getFamily(String userId, String familyId) {
        // Both ids must be non-empty or null is returned; the query itself matches on familyId
        // only.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(familyId)) {
            return null;
        }
        String sql = String.format("%s=?", "familyId");
        String[] whereArgs = new String[]{familyId};
        return super.getData(sql, whereArgs);
    }

    public List<Family> getFamiliesByFamilyId(String familyId) {
        List<Family> list = new ArrayList<Family>();
        if (TextUtils.isEmpty(familyId)) {
            return list;
        }
        String sql = String.format("%s=?", "familyId");
        String[] whereArgs = new String[]{familyId};
        return getListData(sql, whereArgs);
    }

    public List<Family> getAllFamilies() {
        // An empty WHERE and null arguments ask the base class for every row.
        return getListData("", null);
    }

    public List<Family> getFamilies(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return new ArrayList<Family>();
        }
        // Results are sorted by the sequence column, ascending.
        String sql = String.format("%s=? order by %s asc", "userId", "sequence");
        String[] whereArgs = new String[]{userId};
        return getListData(sql, whereArgs);
    }

    public void updateFamilyUrl(String pic, String familyId) {
        String sql = String.format("%s= ?", "familyId");
        String[] whereArgs = new String[]{familyId};
        ContentValues values = new ContentValues();
        values.put("pic", pic);
        super.updateColumn(values, sql, whereArgs);
        // Posted after the column update so listeners read the new picture; none of the other
        // update methods here post an event.
        EventBus.getDefault().post(new HomeViewRefreshEvent(2));
    }

    public void updateFamilyUserType(String familyId, int userType) {
        String sql = String.format("%s= ?", "familyId");
        String[] whereArgs = new String[]{familyId};
        ContentValues values = new ContentValues();
        values.put("userType", userType);
        super.updateColumn(values, sql, whereArgs);
    }

    public void updateFamilyName(String familyName, String familyId) {
        String sql = String.format("%s= ?", "familyId");
        String[] whereArgs = new String[]{familyId};
        ContentValues values = new ContentValues();
        values.put("familyName", familyName);
        super.updateColumn(values, sql, whereArgs);
    }

    /**
     * Unlike the two-argument overload, this has no empty check and no userId or delFlag
     * condition.
     */
    public void deleteFamily(String familyId) {
        String sql = String.format("%s=?", "familyId");
        String[] whereArgs = new String[]{familyId};
        deleteData(sql, whereArgs);
    }

    public void delFamilyAllData(String familyId) {

        String[] whereArgs = new String[]{familyId};
        // Synchronizing on DBHelper.LOCK serializes this work with other code that locks on it.
        // endTransaction runs in finally whether or not a statement throws, and a SQLException is
        // logged, not rethrown.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();

                // The same familyId argument array is reused for each table: scene, linkage,
                // floor, userGatewayBind and security.
                String sql = String.format("delete from %s where %s = ? ", "scene", "familyId");
                getDB().execSQL(sql, whereArgs);

                sql = String.format("delete from %s where %s = ? ", "linkage", "familyId");
                getDB().execSQL(sql, whereArgs);

                sql = String.format("delete from %s where %s = ? ", "floor", "familyId");
                getDB().execSQL(sql, whereArgs);

                sql = String.format("delete from %s where %s = ? ", "userGatewayBind", "familyId");
                getDB().execSQL(sql, whereArgs);

                sql = String.format("delete from %s where %s = ? ", "security", "familyId");
                getDB().execSQL(sql, whereArgs);
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }

    }

    @Override
    public Family getSingleData(Cursor cursor) {
        Family family = new Family();
        setCommonEnd(cursor, family);
        family.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
        family.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        family.setFamilyName(cursor.getString(cursor.getColumnIndex("familyName")));
        family.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        family.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
        family.setIsAdmin(cursor.getInt(cursor.getColumnIndex("isAdmin")));
        family.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        family.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        family.setUserid(cursor.getString(cursor.getColumnIndex("userId")));
        family.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        family.setNickname_in_family(cursor.getString(cursor.getColumnIndex("nicknameInFamily")));
        family.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));

        // The location and type fields are read through the base getString/getInt helpers, by
        // column name.
        family.setGeofence(getString(cursor, "geofence"));
        family.setPosition(getString(cursor, "position"));
        family.setLongitude(getString(cursor, "longitude"));
        family.setLatitide(getString(cursor, "latotide"));
        family.setLongitudeN(getString(cursor, "longitudeN"));
        family.setLatitideN(getString(cursor, "latotideN"));
        family.setFamilyType(getInt(cursor, "familyType"));
        return family;
    }

    /**
     * Removes every row for the userId; updateListData calls this before writing the new list.
     */
    public void deleteAllFamily(String userId) {
        deleteData(String.format("%s=?", "userId"), new String[]{userId});
    }
}
