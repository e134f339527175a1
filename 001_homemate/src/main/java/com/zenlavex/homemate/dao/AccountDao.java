/*
 * Singleton DAO for the account table that maps Account objects to rows and back through the
 * AbstractBaseDao hooks. Lookups and writes key on userId, or on a user name matched against
 * phone, email and userId at the same time. Every write goes through base-class methods that
 * synchronize on DBHelper.LOCK and log exceptions. updLoginAccounts also groups its per-account
 * updates into one transaction.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class AccountDao extends AbstractBaseDao<Account> {

    /**
     * Built eagerly when the class loads; the private constructor fixes tableName to "account",
     * which every inherited query uses.
     */
    private static AccountDao ourInstance = new AccountDao();

    public static AccountDao getInstance() {
        return ourInstance;
    }

    private AccountDao() {
        super.tableName = "account";
    }

    @Override
    public void insertData(Account account) {
        if (account == null) {
            MyLogger.llog().e("AccountDao account is null ~");
            return;
        }
        // Upsert keyed by userId: super.insertData finds the row with this userId. It then updates
        // that row, deletes it when delFlag is 1, or inserts a new one when none exists.
        String where = String.format("%s=? ", "userId");
        String[] whereArgs = new String[]{account.getUserId()};
        super.insertData(account, where, whereArgs);
    }

    /**
     * @param account
     * @Description 获取account的ContentValues
     */
    @Override
    public ContentValues getContentValues(Account account) {
        // The optional text fields are put only when non-empty, so an update keeps the stored
        // password, phone, email, country, state or city instead of blanking them. familyId,
        // userType, registerType and idc are always written, and a null familyId is stored as
        // null.
        ContentValues cv = getBaseContentValues(account);
        cv.put("userId", account.getUserId());
        if (!StringUtil.isEmpty(account.getPassword())) {
            cv.put("password", account.getPassword());
        }
        if (!StringUtil.isEmpty(account.getPhone())) {
            cv.put("phone", account.getPhone());
        }
        if (!StringUtil.isEmpty(account.getEmail())) {
            cv.put("email", account.getEmail());
        }
        cv.put("familyId", account.getFamilyId());
        cv.put("userType", account.getUserType());
        cv.put("registerType", account.getRegisterType());
        cv.put("idc", account.getIdc());
        if (!StringUtil.isEmpty(account.getCountry())) {
            cv.put("country", account.getCountry());
        }
        if (!StringUtil.isEmpty(account.getState())) {
            cv.put("state", account.getState());
        }
        if (!StringUtil.isEmpty(account.getCity())) {
            cv.put("city", account.getCity());
        }
        return cv;
    }

    @Override
    public Account getSingleData(Cursor c) {
        Account account = new Account();
        // setCommonEnd fills the fields shared with other tables before the account columns are
        // read by name from the current row.
        setCommonEnd(c, account);
        account.setUserId(c.getString(c.getColumnIndex("userId")));
        account.setPassword(c.getString(c.getColumnIndex("password")));
        account.setPhone(c.getString(c.getColumnIndex("phone")));
        account.setEmail(c.getString(c.getColumnIndex("email")));
        account.setFamilyId(c.getString(c.getColumnIndex("familyId")));
        account.setUserType(c.getInt(c.getColumnIndex("userType")));
        account.setRegisterType(c.getInt(c.getColumnIndex("registerType")));
        account.setIdc(c.getInt(c.getColumnIndex("idc")));
        account.setCountry(c.getString(c.getColumnIndex("country")));
        account.setState(c.getString(c.getColumnIndex("state")));
        account.setCity(c.getString(c.getColumnIndex("city")));
        return account;
    }

    /**
     * @param userName
     * @return Account
     * @Description 根据手机号、email或者userId 选择Account数据
     */
    public Account selAccountdByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        // The same argument is bound three times, so a phone number, an email or a userId all find
        // the account. Only the first matching row is returned.
        String selection = String.format("(%s=? or %s=? or %s=?) ",
                "phone", "email", "userId");
        String[] selectionArgs = {userName, userName, userName};
        return super.getData(selection, selectionArgs);
    }

    /**
     * 根据用户ID获取用户帐号信息。
     *
     * @param userId
     * @return
     */
    public Account selAccountByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        // An empty userId returns null without querying.
        String whereClause = String.format("%s=?", "userId");
        String[] whereArgs = new String[]{userId};
        return getData(whereClause, whereArgs);
    }

    /**
     * 从指定的某家庭删除某用户
     */
    public void deleteFamily(String userId, String familyId) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(familyId)) {
            return;
        }
        // Deletes only rows where both userId and familyId match.
        String whereClause = String.format("%s=? and %s=?", "userId", "familyId");
        String[] whereArgs = {userId, familyId};
        deleteData(whereClause, whereArgs);
    }

    /**
     * 修改某用户的密码
     */
    public void updPassword(String userName, String password) {
        if (StringUtil.isEmpty(userName)) {
            MyLogger.commLog().w("updPassword()-userName is empty.");
            return;
        }

        userName = userName.toLowerCase();
        String where = String.format("%s=? or %s=? or %s=?", "phone",
                "email", "userId");
        String[] whereArgs = new String[]{userName, userName, userName};
        ContentValues cv = new ContentValues();
        cv.put("password", password);
        super.updateColumn(cv, where, whereArgs);
    }

    /**
     * 根据userId修改相应的user。
     *
     * @param accounts
     * @Description 根据USER_ID更新多个用条数据
     */
    public void updLoginAccounts(List<Account> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            MyLogger.commLog().w("accounts is empty.");
            return;
        }
        String where = String.format("%s=?", "userId");

        // One transaction under DBHelper.LOCK covers all accounts; updateData takes the same lock
        // again, which the reentrant monitor allows. There is no catch here: updateData logs its
        // own exceptions, and endTransaction runs in all cases.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                for (Account account : accounts) {
                    String[] whereArgs = {account.getUserId()};
                    ContentValues cv = new ContentValues();
                    cv.put("userName", account.getUserName());
                    cv.put("phone", account.getPhone());
                    cv.put("email", account.getEmail());
                    cv.put("userId", account.getUserId());
                    cv.put("delFlag", account.getDelFlag());
                    // For each account, an existing row is deleted when delFlag is 1, and
                    // otherwise only userName, phone, email, userId and delFlag are updated. A
                    // missing row is inserted with just those columns.
                    super.updateData(account, cv, where, whereArgs);
                }
            } finally {
                endTransaction();
            }
        }
    }

    /**
     * @param userId
     * @param userName
     * @return void
     * @Description 根据UserId修改用户名
     */
    public void updAccountName(String userId, String userName) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(userName)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("userName", userName);
        // Changes only userName on rows with this userId; an empty id or name skips the write.
        super.updateColumn(cv, "userId" + "=? ", new String[]{userId});
    }

    /**
     * @param phone
     * @return void
     * @Description 根据UserId修改用电话号码
     */
    public void updPhoneByUserId(String userId, String phone) {
        // There is no empty check here, so null values reach updateColumn, whose args check
        // decides whether anything runs.
        ContentValues cv = new ContentValues();
        cv.put("phone", phone);
        super.updateColumn(cv, "userId" + "=? ", new String[]{userId});
    }

    /**
     * @param email
     * @return void
     * @Description 根据UserId修改用电子邮箱地址
     */
    public void updEmailByUserId(String userId, String email) {
        // Same shape as updPhoneByUserId, for the email column.
        ContentValues cv = new ContentValues();
        cv.put("email", email);
        super.updateColumn(cv, "userId" + "=? ", new String[]{userId});
    }

    /**
     * 根据uid与userId删除account。
     *
     * @param uid
     * @param userId
     */
    public void delAccount(String uid, String userId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        String whereClause = String.format("%s=? and %s=?", "uid", "userId");
        // userId + "" turns a null userId into the string "null", so the where clause still gets
        // two arguments. An empty uid returns before any delete.
        String[] whereArgs = new String[]{uid, userId + ""};
        deleteData(whereClause, whereArgs);
    }

    /**
     * 根据userId删除account。
     *
     * @param userId
     */
    public void delAccount(String userId) {
        // There is no empty check, so whether a null userId deletes anything depends on the args
        // check in deleteData.
        String whereClause = String.format("%s=?", "userId");
        String[] whereArgs = new String[]{userId};
        deleteData(whereClause, whereArgs);
    }

    /**
     * 根据userName删除account。
     *
     * @param userName
     */
    public void delAccountByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // Same three-column match as selAccountdByUserName, without lowercasing; it deletes every
        // account row that the name matches.
        String whereClause = String.format("%s=? or %s=? or %s=?", "phone", "email", "userId");
        String[] whereArgs = new String[]{userName, userName, userName};
        deleteData(whereClause, whereArgs);
    }

}
