/*
 * Maps FamilyMember objects to and from rows of the familyMember table, and gives callers one
 * shared instance for lookups, deletes and a nickname update. getContentValues turns a member into
 * column values for writes, and getSingleData rebuilds a member from a cursor row. Every query
 * builds a "column=?" selection with String.format and passes the ids as separate arguments, in
 * the same order as the placeholders. delFamilyUserByUserIds is the only method that groups
 * several deletes, running them inside a transaction while holding DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

public class FamilyUsersDao extends AbstractBaseDao<FamilyMember> {

    /**
     * Sets the table that every inherited read and write uses. Being private, it leaves
     * ourInstance as the one instance this class creates.
     */
    private FamilyUsersDao() {
        tableName = "familyMember";
    }

    private static FamilyUsersDao ourInstance = new FamilyUsersDao();

    public static FamilyUsersDao getInstance() {
        return ourInstance;
    }

    /**
     * Drops the uids arguments and hands only the list to the parent's updateListData.
     */
    @Override
    public long updateListData(List list, String... uids) {
        return super.updateListData(list);
    }

    /**
     * Delete family users by familyId
     *
     * @param familyId familyId
     */
    public void deleteFamilyUser(String familyId) {
        // Removes every member row whose familyId matches, whatever its userId.
        String where = String.format("%s=?", "familyId");
        String value[] = {familyId};
        deleteData(where, value);
    }

    /**
     * Delete family user by familyUserId
     *
     * @param familyUserId FamilyUser ID
     */

    public void deleteFamilyUserByFamilyUserId(String familyUserId) {
        String where = String.format("%s=?", "familyUserId");
        String value[] = {familyUserId};
        deleteData(where, value);
    }
    /**
     * Deletes the members of one family whose userId is in the list, one delete per id. With
     * userIds {"a","b"} and familyId "f", it runs two deletes with arguments {"a","f"} and
     * {"b","f"}. An empty list skips the lock and the transaction entirely.
     */
    public void delFamilyUserByUserIds(List<String> userIds, String familyId){
        if(CollectionUtils.isNotEmpty(userIds)){
            String where = String.format("%s=? and %s=?", "userId", "familyId");
            // Holding DBHelper.LOCK keeps other code that locks the same object from running
            // between beginTransaction and endTransaction.
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    for (String userId: userIds) {
                        String value[] = {userId, familyId};
                        deleteData(where,value);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }finally {
                    // Runs on both paths, so the beginTransaction above is always paired with an
                    // endTransaction.
                    endTransaction();
                }
            }
        }
    }

    /**
     * 根据userId,familyId获取FamilyUsers对象
     *
     * @param familyId 家ID
     * @param userId   用户Id
     */
    public FamilyMember getFamilyUsersByUserIdAndFamilyId(String familyId, String userId) {
        // Only rows with delFlag 0 match, as in getFamilyMemberByUserId, where getData adds the
        // condition. The arguments are familyId first, then userId, despite the method name.
        String where = String.format("%s=? and %s=? and %s=?", "familyId"
                , "userId", "delFlag");
        String value[] = {familyId, userId, "0"};
        return getData(where, value);
    }

    @Override
    public void insertData(FamilyMember familyMember) {
        // Gives the parent insertData a selection on familyUserId, so that id is what identifies
        // this member's row.
        String selection = String.format("%s=? ", "familyUserId");
        String[] selectionArgs = {familyMember.getFamilyUserId()};
        super.insertData(familyMember, selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(FamilyMember familyMember) {
        // Column names written here must match those read in getSingleData, or values would not
        // survive a round trip.
        ContentValues values = getBaseContentValues(familyMember);
        values.put("familyId", familyMember.getFamilyId());
        values.put("userId", familyMember.getUserId());
        values.put("familyUserId", familyMember.getFamilyUserId());
        values.put("userType", familyMember.getUserType());
        values.put("phone", familyMember.getPhone());
        values.put("email", familyMember.getEmail());
        values.put("nicknameInFamily", familyMember.getNicknameInFamily());
        return values;
    }

    @Override
    public FamilyMember getSingleData(Cursor cursor) {
        FamilyMember familyMember = new FamilyMember();
        // setCommonEnd fills the base-class fields before the member-specific columns are read.
        setCommonEnd(cursor, familyMember);
        familyMember.setFamilyUserId(cursor.getString(cursor.getColumnIndex("familyUserId")));
        familyMember.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        // userType is the one member column read as an int; the others are read as strings.
        familyMember.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        familyMember.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        familyMember.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        familyMember.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        familyMember.setNicknameInFamily(cursor.getString(cursor.getColumnIndex("nicknameInFamily")));
        return familyMember;
    }

    /**
     * Get all family users by familyId
     * 根据家ID获取家人
     */
    public List<FamilyMember> getFamiliyMembers(String familyId) {
        // Returns every member row of the family with delFlag 0, the condition getListData adds.
        String where = String.format("%s=?", "familyId");
        String[] selectionArgs = {familyId};
        return super.getListData(where, selectionArgs);
    }

    /**
     * 根据家庭id，用户id获取单个成员信息
     *
     * @param familyId 家庭id
     * @param userId   用户id
     * @return 单个成员信息
     */
    public FamilyMember getFamilyMemberByUserId(String familyId, String userId) {
        // Unlike getFamilyUsersByUserIdAndFamilyId, this selection names no delFlag, only familyId
        // and userId.
        String selection = String.format("%s=? and %s=?", "familyId", "userId");
        String[] selectionArgs = {familyId, userId};
        return super.getData(selection, selectionArgs);
    }

    /**
     * Delete family user by familyUserId and familyId
     * 根据家成员id和家id删除成员
     *
     * @param familyUserId familyUserId
     * @param familyId     familyId
     */
    public void deleteFamilyUser(String familyUserId, String familyId) {
        // Both ids must match, so a familyUserId paired with another family's id deletes nothing.
        String where = String.format("%s=? and %s=?", "familyUserId", "familyId");
        String value[] = {familyUserId, familyId};
        deleteData(where, value);
    }


    /**
     * Delete family user by userId and familyId
     * 根据用户id和家id删除成员
     *
     * @param userId   userId
     * @param familyId familyId
     */
    public void deleteFamilyMember(String userId, String familyId) {
        // Removes a user's membership in one family only; rows for the same userId in other
        // families stay.
        String where = String.format("%s=? and %s=?", "userId", "familyId");
        String value[] = {userId, familyId};
        deleteData(where, value);
    }

    /**
     * Update FamilyUser's nickname
     *
     * @param familyUserId FamilyUserId
     * @param nickname     Nickname
     */

    public void updFamilyUserName(String familyUserId, String nickname) {
        // String.format with no arguments returns the pattern unchanged, giving "familyUserId=? ".
        String selection = String.format("familyUserId=? ");
        String[] whereValue = {familyUserId};
        ContentValues values = new ContentValues();
        // Only nicknameInFamily is put into the values passed to updateColumn.
        values.put("nicknameInFamily", nickname);
        super.updateColumn(values, selection, whereValue);
    }
}
