/*
 * Stores the members attached to a security warning in the warningMember table. Members are listed
 * by secWarningId, deleted one at a time by warningMemberId and inserted with warningMemberId as
 * the identifying column. getContentValues and getSingleData map them to and from rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.WarningMember;

import java.util.List;

/**
 * WarningMember数据表操作类
 */
public class WarningMemberDao extends AbstractBaseDao<WarningMember> {

    public WarningMemberDao() {
        tableName = "warningMember";
    }

    public List<WarningMember> selWarningMembers(String secWarningId) {
        // Returns only members whose delFlag is 0, with no ordering; the filter is part of this
        // selection.
        String sql = String.format("%s=? and %s=? ", "secWarningId", "delFlag");
        String[] bindArgs = {secWarningId, "0"};
        return super.getListData(sql, bindArgs);
    }

    /***
     * 删除成员列表
     * @param warningMembers 成员列表
     */
    public void deleteWarningMembers(List<WarningMember> warningMembers) {
        // A null or empty list does nothing.
        if (warningMembers == null || warningMembers.isEmpty()) {
            return;
        }
        int size = warningMembers.size();
        // Each member is deleted with its own delWarningMember call, so n members issue n deletes.
        // A null element would throw when its id is read.
        for (int i = 0; i < size; i++) {
            WarningMember warningMember = warningMembers.get(i);
            delWarningMember(warningMember);
        }
    }

    /**
     * 删除单个成员
     * @param warningMember 成员
     */
    public void delWarningMember(WarningMember warningMember) {
        String sql = String.format("%s= ?", "warningMemberId");
        // warningMemberId is read directly from the argument, so warningMember must not be null.
        String[] bindArgs = {warningMember.getWarningMemberId()};
        super.deleteData(sql, bindArgs);
    }

    @Override
    public void insertData(WarningMember warningMember) {
        // The base insert receives warningMemberId as the identifying column for this record.
        String where = String.format("%s=? ", "warningMemberId");
        String[] bindArgs = {warningMember.getWarningMemberId()};
        super.insertData(warningMember, where, bindArgs);
    }

    @Override
    public ContentValues getContentValues(WarningMember warningMember) {
        // Table-specific columns are added on top of getBaseContentValues under the same names
        // that getSingleData reads back.
        ContentValues values = getBaseContentValues(warningMember);
        values.put("warningMemberId", warningMember.getWarningMemberId());
        values.put("secWarningId", warningMember.getSecWarningId());
        values.put("memberSortNum", warningMember.getMemberSortNum());
        values.put("memberName", warningMember.getMemberName());
        values.put("memberPhone", warningMember.getMemberPhone());
        values.put("deviceId", warningMember.getDeviceId());
        values.put("authorizedId", warningMember.getAuthorizedId());
        return values;
    }

    @Override
    public WarningMember getSingleData(Cursor cursor) {
        WarningMember warningMember = new WarningMember();
        // Columns are read by name through getColumnIndex. memberSortNum and authorizedId are ints
        // and the rest are strings, and common columns such as delFlag are not read here.
        String warningMemberId = cursor.getString(cursor.getColumnIndex("warningMemberId"));
        String secWarningId = cursor.getString(cursor.getColumnIndex("secWarningId"));
        int memberSortNum = cursor.getInt(cursor.getColumnIndex("memberSortNum"));
        String memberName = cursor.getString(cursor.getColumnIndex("memberName"));
        String memberPhone = cursor.getString(cursor.getColumnIndex("memberPhone"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int authorizedId = cursor.getInt(cursor.getColumnIndex("authorizedId"));

        warningMember.setWarningMemberId(warningMemberId);
        warningMember.setSecWarningId(secWarningId);
        warningMember.setMemberSortNum(memberSortNum);
        warningMember.setMemberName(memberName);
        warningMember.setMemberPhone(memberPhone);
        warningMember.setAuthorizedId(authorizedId);
        warningMember.setDeviceId(deviceId);
        return warningMember;
    }
}
