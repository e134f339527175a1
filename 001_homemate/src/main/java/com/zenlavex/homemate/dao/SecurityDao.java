package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Security;

import java.util.List;

/**
 * Singleton access to the security table: the security entries (arm, disarm …) of each family.
 */
public class SecurityDao extends AbstractBaseDao<Security> {

    private static SecurityDao ourInstance = new SecurityDao();

    public static SecurityDao getInstance() {
        return ourInstance;
    }

    private SecurityDao() {
        tableName = "security";
    }

    /**
     * The entry of the family for the security area (type).
     */
    public Security selSecurity(String familyId, int type) {
        String whereClause = String.format("%s=? and %s=?", "familyId", "type");
        String[] whereArgs = {familyId, String.valueOf(type)};
        return super.getData(whereClause, whereArgs);
    }

    public List<String> selSecurityIdByFamilyId(String familyId) {
        String whereClause = String.format("%s=?", "familyId");
        String[] whereArgs = {familyId};
        return super.getArrayListData("securityId", whereClause, whereArgs);
    }

    /**
     * Stores the entries; returns the latest updateTime among them.
     */
    public long updSecuritys(List<Security> securities) {
        return super.updateListData(securities);
    }

    @Override
    public void insertData(Security security) {
        String whereClause = String.format("%s=?", "securityId");
        String[] whereArgs = {security.getSecurityId()};
        super.insertData(security, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Security security) {
        ContentValues values = getBaseContentValues(security);
        values.put("securityId", security.getSecurityId());
        values.put("familyId", security.getFamilyId());
        values.put("name", security.getSecurityName());
        values.put("isArm", security.getIsArm());
        values.put("type", security.getType());
        values.put("secType", security.getSecType());
        values.put("isOccurred", security.getIsOccurred());
        return values;
    }

    @Override
    public Security getSingleData(Cursor cursor) {
        Security security = new Security();
        setCommonEnd(cursor, security);
        security.setSecurityId(cursor.getString(cursor.getColumnIndex("securityId")));
        security.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        security.setSecurityName(cursor.getString(cursor.getColumnIndex("name")));
        security.setIsArm(cursor.getInt(cursor.getColumnIndex("isArm")));
        security.setType(cursor.getInt(cursor.getColumnIndex("type")));
        security.setSecType(cursor.getInt(cursor.getColumnIndex("secType")));
        security.setIsOccurred(cursor.getInt(cursor.getColumnIndex("isOccurred")));
        return security;
    }
}
