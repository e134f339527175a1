/*
 * Stores Group rows in groupTable through AbstractBaseDao, and getContentValues and getSingleData
 * map each Group to and from its columns. Lookups filter on uid and on delFlag 0, which leaves
 * soft-deleted rows out, while delGroup removes rows outright. The raw-SQL methods run on sDB
 * while holding DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组dao.
 */
public class GroupDao extends AbstractBaseDao<Group> {
    /**
     * Created eagerly when the class loads, and getInstance returns this instance. The public
     * constructor can still create other instances.
     */
    private static GroupDao ourInstance = new GroupDao();

    public static GroupDao getInstance() {
        return ourInstance;
    }

    public GroupDao() {
        tableName = "groupTable";
    }


    @Override
    public void insertData(Group group) {
        // Passes a match on this group's groupId to the base class insert.
        super.insertData(group, String.format("%s=?", "groupId"), new String[]{group.getGroupId()});
    }

    @Override
    public ContentValues getContentValues(Group group) {
        // Starts from the columns shared by all DAO entities, then adds the group's own fields.
        ContentValues values = getBaseContentValues(group);
        values.put("groupId", group.getGroupId());
        values.put("groupName", group.getGroupName());
        values.put("roomId", group.getRoomId());
        values.put("groupNo", group.getGroupNo());
        values.put("pic", group.getPic());
        return values;
    }

    @Override
    public Group getSingleData(Cursor cursor) {
        Group group = new Group();
        setCommonEnd(cursor, group);
        group.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        group.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
        group.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        group.setGroupNo(cursor.getInt(cursor.getColumnIndex("groupNo")));
        group.setPic(cursor.getInt(cursor.getColumnIndex("pic")));
        return group;
    }

    public long updateGroups(List<Group> groupList) {
        return updateListData(groupList);
    }


    public List<Group> selAllGroups(String uid) {
        List<Group> groupList = new ArrayList<>();
        // An empty uid returns a new empty list without running a query.
        if (StringUtil.isEmpty(uid)) {
            return groupList;
        }
        return getListData(String.format("%s=? and %s=?", "uid", "delFlag"), new String[]{uid, String.valueOf(0)});
    }


    /*
       * 根据当前用户查询出所有的组名
       *
       * @param uid
       * @return
       */
    public List<String> selAllGroupNames(String uid) {
        List<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return names;
        }
        synchronized (DBHelper.LOCK) {
            if (StringUtil.isEmpty(uid)) {
                return names;
            }
            Cursor cursor = null;
            try {
                // Only groupName is selected, and rows whose delFlag is not 0 are skipped.
                cursor = sDB.rawQuery("select groupName from groupTable where uid = ? and delFlag = 0", new String[]{uid});
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(cursor.getColumnIndex("groupName")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return names;
        }
    }

    /**
     * 根据组Id查询组.
     *
     * @param uid
     * @param groupId
     * @return
     */
    public Group selGroupByGroupId(String uid, int groupId) {
        // The int groupId is turned into text for the selection; for example, 7 becomes "7".
        return getData(String.format("%s=? and %s=? and %s=?", "uid", "groupId", "delFlag"), new String[]{uid, String.valueOf(groupId), String.valueOf(0)});
    }

    public void updGroup(String uid, String groupId, String groupName, int pic) {
        synchronized (DBHelper.LOCK) {
            // Matches on uid and groupId only, so a soft-deleted group is updated as well. Only
            // groupName and pic change; delFlag and updateTime keep their values.
            String wherClause = "uid=? and groupId=?";
            String[] whereArgs = new String[]{uid, groupId + ""};
            try {
                ContentValues values = new ContentValues();
                values.put("groupName", groupName);
                values.put("pic", pic);
                sDB.update("groupTable", values, wherClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据组Id删除组.
     */
    public void delGroup(String groupId) {
        // An empty id returns without running a delete.
        if (StringUtil.isEmpty(groupId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                // Removes the row for every uid that has this groupId. Rows in groupMember are not
                // touched.
                sDB.execSQL("delete from groupTable where groupId=?", new String[]{groupId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
