/*
 * Stores GroupMember rows, each linking a deviceId to a groupId, in the groupMember table through
 * AbstractBaseDao, and getContentValues and getSingleData map fields to and from columns. Lookups
 * skip rows whose delFlag is not 0. delGroupMembers marks rows deleted by setting delFlag to 1
 * instead of removing them. Raw SQL runs on sDB while holding DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合成员dao.
 */
public class GroupMemberDao extends AbstractBaseDao<GroupMember> {
    private static GroupMemberDao ourInstance = new GroupMemberDao();

    public static GroupMemberDao getInstance() {
        return ourInstance;
    }

    public GroupMemberDao() {
        tableName = "groupMember";
    }


    @Override
    public void insertData(GroupMember groupMember) {
        // Passes a match on the member's groupMemberId to the base class insert.
        super.insertData(groupMember, String.format("%s=?", "groupMemberId"), new String[]{groupMember.getGroupMemberId()});
    }

    @Override
    public ContentValues getContentValues(GroupMember groupMember) {
        // Adds the member's id, deviceId and groupId to the columns common to all entities.
        ContentValues values = getBaseContentValues(groupMember);
        values.put("groupMemberId", groupMember.getGroupMemberId());
        values.put("deviceId", groupMember.getDeviceId());
        values.put("groupId", groupMember.getGroupId());
        return values;
    }

    @Override
    public GroupMember getSingleData(Cursor cursor) {
        GroupMember groupMember = new GroupMember();
        setCommonEnd(cursor, groupMember);
        groupMember.setGroupMemberId(cursor.getString(cursor.getColumnIndex("groupMemberId")));
        groupMember.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        groupMember.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        return groupMember;
    }

    public long updateGroupMembers(List<GroupMember> groupMembers) {
        return updateListData(groupMembers);
    }


    public List<GroupMember> selGroupMembersByGroupId(String uid, String groupId) {
        List<GroupMember> list = new ArrayList<>();
        // Only an empty uid returns early; groupId goes into the selection as given.
        if (StringUtil.isEmpty(uid)) {
            return list;
        }
        return getListData(String.format("%s=? and %s=? and %s=?", "uid", "groupId", "delFlag"), new String[]{uid, groupId, String.valueOf(0)});
    }

    public GroupMember selGroupMember(String uid, String groupMemberId) {
        return getData(String.format("%s=? and %s=? and %s=?", "uid", "groupMemberId", "delFlag"), new String[]{uid, String.valueOf(groupMemberId), String.valueOf(0)});
    }


    /**
     * 根据组员id查询组id
     *
     * @param groupMemberId
     * @return
     */
    public String selGroupIdByGroupMemberId(String groupMemberId) {
        // Returns null for an empty id, when no live row matches, or when the query fails.
        if (TextUtils.isEmpty(groupMemberId)) {
            return null;
        }
        synchronized (DBHelper.LOCK) {
            String groupId = null;
            Cursor cursor = null;
            try {
                // The query does not filter by uid, so the first live row with this id is used.
                cursor = sDB.rawQuery("select groupId from groupMember where groupMemberId = ? and delFlag = 0", new String[]{groupMemberId});
                if (cursor.moveToFirst()) {
                    groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return groupId;
        }
    }


    public void delGroupMembers(List<GroupMember> groupMembers) {
        // Null or empty input returns without opening a transaction.
        if (groupMembers == null || groupMembers.isEmpty()) {
            return;
        }

        synchronized (DBHelper.LOCK) {
            try {
                // A single transaction covers every row, so all the soft deletes are committed
                // together.
                sDB.beginTransaction();
                int length = groupMembers.size();
                for (int i = 0; i < length; i++) {
                    String groupMemberId = groupMembers.get(i).getGroupMemberId();
                    ContentValues values = new ContentValues();
                    values.put("delFlag", 1);
                    String wherClause = "groupMemberId=?";
                    String[] whereArgs = new String[]{groupMemberId + ""};
                    try {
                        // A failing update is printed and the loop continues. With three members
                        // where the second update throws, the first and third are still marked and
                        // committed.
                        sDB.update("groupMember", values, wherClause, whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The transaction is ended even after an SQLException. In that case
                // setTransactionSuccessful was never reached, so the transaction rolls back.
                sDB.endTransaction();
            }
        }

    }


}
