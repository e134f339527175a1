/*
 * Stores family invitations in the familyInvite table: the invitation id, family, sender and
 * receiver user ids, and a status. Writes go through insertData, keyed on familyInviteId, and
 * getContentValues. Rows are read back by getSingleData using the same column names.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyInvite;

public class FamilyInviteDao extends AbstractBaseDao<FamilyInvite> {

    private static FamilyInviteDao ourInstance = new FamilyInviteDao();

    public static FamilyInviteDao getInstance() {
        return ourInstance;
    }

    private FamilyInviteDao() {
        super.tableName = "familyInvite";
    }

    @Override
    public void insertData(FamilyInvite data) {
        // The familyInviteId clause is passed with the invitation to the base insertData to
        // identify this row.
        String sql = String.format("%s=? ", "familyInviteId");
        String[] whereArgs = new String[]{data.getFamilyInviteId()};
        super.insertData(data, sql, whereArgs);
    }

    @Override
    public ContentValues getContentValues(FamilyInvite familyInvite) {
        // Base columns come first; the invitation keys here must match the names read in
        // getSingleData.
        ContentValues values = getBaseContentValues(familyInvite);
        values.put("familyInviteId", familyInvite.getFamilyInviteId());
        values.put("familyId", familyInvite.getFamilyId());
        values.put("sendUserId", familyInvite.getSendUserId());
        values.put("receiveUserId", familyInvite.getReceiveUserId());
        values.put("status", familyInvite.getStatus());
        return values;
    }

    @Override
    public FamilyInvite getSingleData(Cursor cursor) {
        FamilyInvite familyInvite = new FamilyInvite();
        // setCommonEnd fills the shared base fields before the invitation columns are read.
        setCommonEnd(cursor, familyInvite);
        familyInvite.setFamilyInviteId(cursor.getString(cursor.getColumnIndex("familyInviteId")));
        familyInvite.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        familyInvite.setSendUserId(cursor.getString(cursor.getColumnIndex("sendUserId")));
        familyInvite.setReceiveUserId(cursor.getString(cursor.getColumnIndex("receiveUserId")));
        familyInvite.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return familyInvite;
    }
}
