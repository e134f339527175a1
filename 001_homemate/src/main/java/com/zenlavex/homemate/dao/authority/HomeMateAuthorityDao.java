/*
 * Keeps the local homeMateAuthority table of authorized users through one shared instance. Rows
 * fall into two groups set by fixed SQL filters. Family-wide rows have authorityType 1 and
 * authorityRange 0 and are keyed by familyId. Per-uid rows have authorityType 1 and are keyed by
 * uid. Each bulk insert method replaces one group: it deletes the group and inserts the given list
 * inside one transaction while holding DBHelper.LOCK. getContentValues and getSingleData map the
 * same five columns on top of the base columns.
 */
package com.zenlavex.homemate.dao.authority;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.authority.HomeMateAuthority;
import com.zenlavex.homemate.dao.AbstractBaseDao;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 主人权限表操作类
 */
public class HomeMateAuthorityDao extends AbstractBaseDao<HomeMateAuthority> {

    private HomeMateAuthorityDao() {
        // Every query, insert and delete below targets this table through the inherited tableName.
        tableName = "homeMateAuthority";
    }

    private static HomeMateAuthorityDao ourInstance = new HomeMateAuthorityDao();

    public static HomeMateAuthorityDao getInstance() {
        return ourInstance;
    }

    @Override
    public void insertData(HomeMateAuthority bo) {
        // Inserts without looking up an existing row. The bulk methods avoid duplicates by
        // deleting the group first, not through this call.
        getDB().insert(tableName, null, getContentValues(bo));
    }

    /**
     * 插入家庭设备的授权用户
     *
     * @param list 授权用户列表
     */
    public void insFamilyAuthorities(String familyId, List<HomeMateAuthority> list) {
        // Holding the shared lock keeps the delete and the inserts from interleaving with other
        // writers that use DBHelper.LOCK. Only rows that match the family filter are removed, so
        // list entries with another familyId, type or range are inserted without replacing
        // anything. An empty list just clears the group. A null list throws inside the try, the
        // exception is printed, and finally still ends the transaction.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                delFamilyDeviceAuthorities(familyId);
                for (HomeMateAuthority a : list) {
                    insertData(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                endTransaction();
            }
        }

    }

    /**
     * 插入云宝授权用户
     *
     * @param list 授权用户列表
     */
    public void insMixPadAuthorities(String uid, List<HomeMateAuthority> list) {
        // Uses the same replace pattern, keyed by uid. The uid filter ignores authorityRange, so
        // it clears rows of every range for that uid.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                delMixPadDeviceAuthorities(uid);
                for (HomeMateAuthority a : list) {
                    insertData(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                endTransaction();
            }
        }

    }

    /**
     * 获取云宝设备授权用户列表
     */
    public List<HomeMateAuthority> getMixPadDeviceAuthorities(String uid) {
        // The constants are formatted into the SQL with %d and only the id is bound as an
        // argument, giving "uid= ? and authorityType = 1".
        String selection = String.format("%s= ? and %s = %d", "uid", "authorityType", 1);
        String[] selectionArgs = new String[]{uid};
        return getListData(selection, selectionArgs, false);
    }

    /**
     * 获取家庭设备授权用户列表
     */
    public List<HomeMateAuthority> getFamilyDeviceAuthorities(String familyId) {
        // Adds authorityRange = 0 so that only family-wide rows are returned, the same set that
        // delFamilyDeviceAuthorities removes.
        String selection = String.format("%s= ? and %s = %d and %s = %d", "familyId", "authorityType", 1, "authorityRange", 0);
        String[] selectionArgs = new String[]{familyId};
        return getListData(selection, selectionArgs, false);
    }

    /**
     * 本地删除家庭设备的授权用户
     */
    public void delFamilyDeviceAuthorities(String familyId) {
        String whereClause = String.format("%s=? and %s=%d and %s = %d", "familyId", "authorityType", 1, "authorityRange", 0);
        deleteData(whereClause, new String[]{familyId});
    }

    /**
     * 本地删除云宝设备的授权用户
     */
    public void delMixPadDeviceAuthorities(String uid) {
        String whereClause = String.format("%s=? and %s=%d", "uid", "authorityType", 1);
        deleteData(whereClause, new String[]{uid});
    }

    public void delMixPadDeviceAuthority(String uid, String objId) {
        String whereClause = String.format("%s=? and %s=%d and %s = ?", "uid", "authorityType", 1, "objId");
        deleteData(whereClause, new String[]{uid, objId});
    }

    public void delMixPadDeviceAuthoritys(String uid, String... objIds) {
        // Null or empty input returns early without taking the lock or opening a transaction.
        // Otherwise every objId delete runs inside one transaction.
        if (objIds != null && objIds.length > 0) {
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    for (String objId : objIds) {
                        delMixPadDeviceAuthority(uid, objId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    endTransaction();
                }

            }
        }
    }

    @Override
    public ContentValues getContentValues(HomeMateAuthority ha) {
        ContentValues cv = getBaseContentValues(ha);
        cv.put("familyId", ha.getFamilyId());
        cv.put("objId", ha.getObjId());
        cv.put("authorityType", ha.getAuthorityType());
        cv.put("isAuthorized", ha.getIsAuthorized());
        cv.put("authorityRange", ha.getAuthorityRange());
        return cv;
    }

    @Override
    public HomeMateAuthority getSingleData(Cursor cursor) {
        HomeMateAuthority homeMateAuthority = new HomeMateAuthority();
        // setCommonEnd fills the base columns before the authority-specific ones are read.
        setCommonEnd(cursor, homeMateAuthority);

        String familyId = getString(cursor, "familyId");
        homeMateAuthority.setFamilyId(familyId);

        String objId = getString(cursor, "objId");
        homeMateAuthority.setObjId(objId);

        int authorityType = getInt(cursor, "authorityType");
        homeMateAuthority.setAuthorityType(authorityType);

        int isAuthorized = getInt(cursor, "isAuthorized");
        homeMateAuthority.setIsAuthorized(isAuthorized);

        int authorityRange = getInt(cursor, "authorityRange");
        homeMateAuthority.setAuthorityRange(authorityRange);

        return homeMateAuthority;
    }
}
