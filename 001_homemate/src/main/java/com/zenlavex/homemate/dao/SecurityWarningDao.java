package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SecurityWarning;

/**
 * 安防报警设置 (table securityWarning).
 */
public class SecurityWarningDao extends AbstractBaseDao<SecurityWarning> {

    public SecurityWarningDao() {
        tableName = "securityWarning";
    }

    public SecurityWarning selSecurityWarning(String secWarningId) {
        String whereClause = String.format("%s=?", "secWarningId");
        String[] whereArgs = {secWarningId};
        return super.getData(whereClause, whereArgs);
    }

    /**
     * The warning setting of one security entry of the family.
     */
    public SecurityWarning selSecurityWarning(String familyId, String securityId) {
        String whereClause = String.format("%s=? and %s=?", "familyId", "securityId");
        String[] whereArgs = {familyId, securityId};
        return super.getData(whereClause, whereArgs);
    }

    @Override
    public void insertData(SecurityWarning warning) {
        String whereClause = String.format("%s=?", "secWarningId");
        String[] whereArgs = {warning.getSecWarningId()};
        super.insertData(warning, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(SecurityWarning warning) {
        ContentValues values = getBaseContentValues(warning);
        values.put("secWarningId", warning.getSecWarningId());
        values.put("familyId", warning.getFamilyId());
        values.put("userId", warning.getUserId());
        values.put("securityId", warning.getSecurityId());
        values.put("warning_type", warning.getWarningType());
        return values;
    }

    @Override
    public SecurityWarning getSingleData(Cursor cursor) {
        SecurityWarning warning = new SecurityWarning();
        setCommonEnd(cursor, warning);
        warning.setSecWarningId(cursor.getString(cursor.getColumnIndex("secWarningId")));
        warning.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        warning.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        warning.setSecurityId(cursor.getString(cursor.getColumnIndex("securityId")));
        warning.setWarningType(cursor.getInt(cursor.getColumnIndex("warning_type")));
        return warning;
    }
}
