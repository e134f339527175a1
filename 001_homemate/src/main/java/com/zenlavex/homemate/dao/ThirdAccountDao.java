package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * 第三方账号 (table thirdAccount).
 */
public class ThirdAccountDao extends AbstractBaseDao<ThirdAccount> {

    public ThirdAccountDao() {
        tableName = "thirdAccount";
    }

    public void delAccountByThirdId(String thirdId) {
        String whereClause = String.format("%s=?", "thirdId");
        String[] whereArgs = {thirdId};
        super.delelte(whereClause, whereArgs);
    }

    public void delAccount(String thirdAccountId) {
        String whereClause = String.format("%s=?", "thirdAccountId");
        String[] whereArgs = {thirdAccountId};
        super.delelte(whereClause, whereArgs);
    }

    @Override
    public void insertData(ThirdAccount thirdAccount) {
        String whereClause = String.format("%s=?", "thirdAccountId");
        String[] whereArgs = {thirdAccount.getThirdAccountId()};
        super.insertData(thirdAccount, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(ThirdAccount thirdAccount) {
        ContentValues values = getBaseContentValues(thirdAccount);
        values.put("thirdAccountId", thirdAccount.getThirdAccountId());
        values.put("userId", thirdAccount.getUserId());
        values.put("thirdId", thirdAccount.getThirdId());
        values.put("thirdUserName", thirdAccount.getThirdUserName());
        values.put("token", thirdAccount.getToken());
        values.put("file", thirdAccount.getFile());
        values.put("userType", thirdAccount.getUserType());
        values.put("phone", thirdAccount.getPhone());
        values.put("registerType", thirdAccount.getRegisterType());
        return values;
    }

    @Override
    public ThirdAccount getSingleData(Cursor cursor) {
        ThirdAccount thirdAccount = new ThirdAccount();
        setCommonEnd(cursor, thirdAccount);
        thirdAccount.setThirdAccountId(cursor.getString(cursor.getColumnIndex("thirdAccountId")));
        thirdAccount.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        thirdAccount.setThirdId(cursor.getString(cursor.getColumnIndex("thirdId")));
        thirdAccount.setThirdUserName(cursor.getString(cursor.getColumnIndex("thirdUserName")));
        thirdAccount.setToken(cursor.getString(cursor.getColumnIndex("token")));
        thirdAccount.setFile(cursor.getString(cursor.getColumnIndex("file")));
        thirdAccount.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        thirdAccount.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        thirdAccount.setRegisterType(cursor.getInt(cursor.getColumnIndex("registerType")));
        return thirdAccount;
    }
}
