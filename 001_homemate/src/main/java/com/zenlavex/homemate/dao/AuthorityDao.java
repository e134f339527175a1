/*
 * Maps Authority objects, a user's access level and type for a room, to and from rows of the
 * authority table, through one shared instance. Inserts are keyed on authorityId and ignore null
 * input. delAuthority removes a row only when it matches both a uid and an authorityId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.authority.Authority;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 区域管理权限dao
 */

public class AuthorityDao extends AbstractBaseDao<Authority> {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static AuthorityDao ourInstance = new AuthorityDao();

    public static AuthorityDao getInstance() {
        return ourInstance;
    }

    private AuthorityDao() {
        tableName = "authority";
    }


    @Override
    public void insertData(Authority authority) {
        // A null authority is logged and dropped, because the key below is read from the object.
        if(authority == null){
            MyLogger.llog().e("AuthorityDao authority is null ~");
            return;
        }
        // Rows are matched on authorityId, which goes with its clause to the base insertData.
        super.insertData(authority,String.format("%s=? ","authorityId"),new
                String[]{authority.getAuthorityId()});
    }

    @Override
    public ContentValues getContentValues(Authority authority) {
        // Starts from the shared base columns; the keys added here must match those read in
        // getSingleData.
        ContentValues values = getBaseContentValues(authority);
        values.put("authorityId", authority.getAuthorityId());
        values.put("userId", authority.getUserId());
        values.put("authorityLever", authority.getAuthorityLever());
        values.put("authorityType", authority.getAuthorityType());
        values.put("roomNo", authority.getRoomNo());
        return values;
    }

    @Override
    public Authority getSingleData(Cursor cursor) {
        Authority authority = new Authority();
        setCommonEnd(cursor, authority);
        authority.setAuthorityId(cursor.getString(cursor.getColumnIndex("authorityId")));
        authority.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        authority.setAuthorityLever(cursor.getInt(cursor.getColumnIndex("authorityLever")));
        authority.setAuthorityType(cursor.getInt(cursor.getColumnIndex("authorityType")));
        authority.setRoomNo(cursor.getString(cursor.getColumnIndex("roomNo")));
        return authority;
    }

    public void delAuthority(String terminalId,String authorityId){
        if(StringUtil.isEmpty(terminalId)){
            return;
        }
        // terminalId is bound to the uid column, so only that terminal's copy of the authority is
        // removed. An empty terminalId returns before this point.
        deleteData(String.format("%s=? and %s=?","uid","authorityId"),new String[]{terminalId,authorityId});
    }
}
