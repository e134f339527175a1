/*
 * Stores login-related user data in the "ViHome_SPF" preferences file: MD5 and encrypted
 * passwords, user ids, login states, the current and last-login usernames, the current user id and
 * a list of usernames. Per-user entries use the username or id plus a fixed suffix, such as
 * "u1_password", while shared entries use fixed keys from the private helpers at the end. Most
 * methods fetch the file from the given context on each call, but setLastLoginUserName,
 * setUserList and getUserList use the static cached instance, which names the same file. Writes
 * mix synchronous commit and background apply.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CryptoHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @Description 保存用户信息
 */
public class UserCache {

    /**
     * Holds the preferences instance shared by the list and last-login methods once
     * getSharedPreferences has filled it.
     */
    private static SharedPreferences shared;

    /**
     * 保存MD5的用户密码
     *
     * @param context
     * @param userName
     * @param md5Password
     */
    public static void saveMd5Password(Context context, String userName, String md5Password) {
        // Both an empty name and an empty hash are rejected; clearing goes through
        // clearMd5Password instead.
        if (context == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(md5Password)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putString(getMd5PasswordKey(userName), md5Password);
        editor.commit();
    }

    /**
     * 清除MD5的用户密码
     *
     * @param context
     * @param userName
     */
    public static void clearMd5Password(Context context, String userName) {
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        // Writes an empty string instead of removing the key, so getMd5Password then returns ""
        // rather than null.
        editor.putString(getMd5PasswordKey(userName), "");
        editor.commit();
    }

    /**
     * 获取MD5的用户密码
     *
     * @param context
     * @param userName
     * @return
     */
    public static String getMd5Password(Context context, String userName) {
        String md5Password = null;
        if (context == null || StringUtil.isEmpty(userName)) {
            return md5Password;
        }
        SharedPreferences shared = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE);
        // Returns null for a null context, an empty name, or a user with no stored hash.
        return shared.getString(getMd5PasswordKey(userName), null);
    }

    /**
     * 保存用户Id对应的用户名称
     *
     * @param context
     */
    public static void saveUserIdToUserName(Context context, String userId, String userName) {
        // Rejected inputs are logged at error level with both values before returning.
        if (context == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(userId)) {
            MyLogger.commLog().e("saveUserIdToUserName()-userName:" + userName + ",userId:" + userId);
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        // The mapping is keyed by userId with the "_userIdToUserName" suffix, the reverse
        // direction of saveUserId.
        editor.putString(userIdToUserNameKey(userId), userName);
        editor.commit();
    }

    /**
     * 保存当前用户id
     *
     * @param context
     * @param userId
     */
    public static void setCurrentUserId(Context context, String userId) {
        MyLogger.commLog().i("setCurrentUserId()-userId:" + userId);
        if (context == null || StringUtil.isEmpty(userId)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        // getCurrentUserId() with no arguments is the private key helper returning
        // "HomeMate_currentUserId", not the public reader below.
        editor.putString(getCurrentUserId(), userId);
        editor.commit();
    }

    /**
     * 获取当前用户id
     *
     * @param context
     * @return
     */
    public static String getCurrentUserId(Context context) {
        String userId = null;
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            userId = shared.getString(getCurrentUserId(), null);
        }
        // An empty id is only logged as a warning; the value, null or empty, is still returned.
        if (TextUtils.isEmpty(userId)) {
            MyLogger.kLog().w("currentUserId is empty.");
        }
        return userId;
    }

    /**
     * 删除当前用户ID
     *
     * @param context
     */
    public static void removeCurrentUserId(Context context) {
        MyLogger.kLog().w("Remove current userId");
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            editor.remove(getCurrentUserId());
            editor.commit();
        }
    }

    /**
     * 保存用户名称对应的用户ID
     *
     * @param context
     */
    public static void saveUserId(Context context, String userName, String userId) {
        if (context == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(userId)) {
            MyLogger.commLog().e("saveUserId()-userName:" + userName + ",userId:" + userId);
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        // Here getUserId(userName) is the private key helper, giving "u1_userId" for "u1"; the
        // public overload takes a Context first.
        editor.putString(getUserId(userName), userId);
        editor.commit();
    }

    /**
     * 获取用户名称对应的用户ID
     *
     * @param context
     */
    public static String getUserId(Context context, String userName) {
        String userName2 = null;
        if (context == null || StringUtil.isEmpty(userName)) {
            return userName2;
        }
        SharedPreferences shared = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE);
        // Returns null for a null context, an empty name, or a name that was never saved.
        return shared.getString(getUserId(userName), null);
    }

    /**
     * 删除用户
     *
     * @param context
     * @param userName
     */
    public static void removeUser(Context context, String userName) {
        MyLogger.kLog().e("Delete " + userName);
        // All keys are removed in one editor and applied in the background. The shared
        // current-username key is removed too, whichever user is current. The current user id, the
        // last-login username, the userId-to-name entry and the user list stay.
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.remove(getMainUidKey(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getMd5PasswordKey(userName));
        editor.remove(getCurrentLoginUserNameKey());
        editor.remove(getUserId(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getPasswordKey(userName));
        editor.remove(getLoginKey(userName));
        editor.apply();
    }

    /**
     * 保存用户名
     *
     * @param userName
     */
    public static void setLastLoginUserName(Context context, String userName) {
        if (context != null) {
            // Uses the cached instance and accepts a null userName; Android's Editor treats
            // putString with null like remove.
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(getLastLoginUserNameKey(), userName);
            editor.apply();
        }
    }

    /**
     * 保存用户名称和密码
     *
     * @param context
     * @param userName
     * @param md5Password
     * @param needSaveLastLoginUserName 是否需要保存最近登录用户名
     */
    public static void saveUser(Context context, String userName, String md5Password, boolean needSaveLastLoginUserName) {
        MyLogger.kLog().d("userName:" + userName + ",needSaveLastLoginUserName:" + needSaveLastLoginUserName);
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        // A null md5Password likewise clears that user's stored hash, since putString with null
        // acts as remove.
        editor.putString(getUserNameKey(userName), userName);//保存用户名
        editor.putString(getMd5PasswordKey(userName), md5Password);//保存MD5的用户密码
        // The current username is stored under the fixed key "lastLoginUserName", which is
        // separate from the last-login key "lastLoginUserNameKey" written below.
        editor.putString(getCurrentLoginUserNameKey(), userName);//保存当前用户名
        // Only names that StringUtil accepts as a phone number or email update the last-login
        // username; any other name leaves the previous one in place.
        if (StringUtil.isPhone(userName) || StringUtil.isEmail(userName)) {//保存最近登录用户名
            editor.putString(getLastLoginUserNameKey(), userName);
        }
        editor.commit();
    }

    /**
     * 获取最近登录用户名
     *
     * @param context
     * @return 最近登录用户名
     */
    public static String getLastLoginUserName(Context context) {
        String userName = null;
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            userName = shared.getString(getLastLoginUserNameKey(), null);
        }
        return userName;
    }

    /**
     * 保存用户密码
     *
     * @param context
     * @param userName
     * @param password
     */
    public static void savePassword(Context context, String userName, String password) {
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putString(getUserNameKey(userName), userName);
        // The password is passed through CryptoHelper.encrypt with the context before it is
        // stored, so getPassword must decrypt it.
        editor.putString(getPasswordKey(userName), CryptoHelper.encrypt(context, password));
        editor.commit();
    }

    /**
     * 获取用户密码
     *
     * @param context
     * @param userName
     * @return
     */
    public static String getPassword(Context context, String userName) {
        String password = null;
        // With a null context nothing is read and null is returned.
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            password = shared.getString(getPasswordKey(userName), null);
        }
        // A password saved before it was kept encrypted does not decrypt and is returned as stored.
        String decrypted = password == null ? null : CryptoHelper.decrypt(context, password);
        return decrypted != null ? decrypted : password;
    }

    /**
     * 清除当前用户名
     *
     * @param context
     */
    public static void removeCurrentUserName(Context context) {
        MyLogger.kLog().e("Remove current user");
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        // Only the current-username key is removed; the user's password, hash and login state
        // remain.
        editor.remove(getCurrentLoginUserNameKey());
        editor.commit();
    }

    /**
     * 获取当前用户名
     *
     * @param context
     * @return 当前用户名
     */
    public static String getCurrentUserName(Context context) {
        String userName = null;
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            userName = shared.getString(getCurrentLoginUserNameKey(), null);
        }
        return userName;
    }

    /**
     * 设置用户登录状态
     *
     * @param context
     * @param userNameOrUid
     * @param status:登录状态
     */
    public static void setLoginStatus(Context context, String userNameOrUid, int status) {
        MyLogger.commLog().d("userNameOrUid:" + userNameOrUid + ",status:" + status);
        if (context == null || StringUtil.isEmpty(userNameOrUid)) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE).edit();
        // A status of 0 also writes 0 to the current user's entry when that entry is under a
        // different name. For example, userNameOrUid "gw1" with current user "u1" writes 0 to both
        // "gw1_login" and "u1_login". Other statuses touch only the given key.
        if (status == 0) {
            String currentUserName = getCurrentUserName(context);
            if (!StringUtil.isEmpty(userNameOrUid) && !StringUtil.isEmpty(currentUserName)) {
                if (!currentUserName.equals(userNameOrUid)) {//当前用户名与传入的不同时，同时更新当前用户名的登录状态
                    editor.putInt(getLoginKey(currentUserName), status);
                }
            }
        }
        editor.putInt(getLoginKey(userNameOrUid), status);
        // apply is asynchronous, but getLoginStatus reads the in-memory value, so it sees the
        // change at once.
        editor.apply();
    }

    /**
     * 获取用户登录状态
     *
     * @param context
     * @param userNameOrUid
     * @return 用户登录状态
     */
    public static int getLoginStatus(Context context, String userNameOrUid) {
        // Returns 3 for a null context, an empty key, or a name with no stored status.
        int loginStatus = 3;
        if (context != null && !StringUtil.isEmpty(userNameOrUid)) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            loginStatus = shared.getInt(getLoginKey(userNameOrUid), 3);
        }
        return loginStatus;
    }

    /**
     * 保存用户列表
     *
     * @param list
     */
    public static void setUserList(Context context, List<String> list) {
        if (context != null) {
            // Stored as a JSON array string under "userList", replacing the previous list as a
            // whole.
            JSONArray jsonArray = new JSONArray(list);
            String jsonString = jsonArray.toString();
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(getUserListKey(), jsonString);
            editor.apply();
        }
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // The first instance fetched is kept for the process, so later calls return it whatever
        // context they pass.
        if (shared == null) {
            shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        }
        return shared;
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public static List<String> getUserList(Context context) {
        List<String> list = new ArrayList<>();
        if (context != null) {
            String jsonString = getSharedPreferences(context).getString(getUserListKey(), null);
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    // Elements that are not strings are skipped. A missing, empty or unparsable
                    // value gives an empty list, and parse errors are printed and logged.
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object value = jsonArray.get(i);
                        if (value instanceof String) {
                            list.add((String) value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return list;
    }

    private static String getUserNameKey(String userName) {
        return userName + "_userName";
    }

    private static String getCurrentLoginUserNameKey() {
        // This key holds the current login username read by getCurrentUserName; the last-login
        // username lives under the key from getLastLoginUserNameKey.
        return "lastLoginUserName";
    }

    private static String getLastLoginUserNameKey() {
        return "lastLoginUserNameKey";
    }

    /**
     * Returns the key for the current user id; it shares its name with the public reader, and Java
     * picks between them by the argument list.
     */
    private static String getCurrentUserId() {
        return "HomeMate_currentUserId";
    }

    private static String getMainUidKey(String userName) {
        return userName + "_mainUid";
    }

    private static String getPasswordKey(String userName) {
        // Key for the encrypted password; the MD5 hash uses "_md5Password" instead, so both can
        // exist for one user.
        return userName + "_password";
    }

    private static String getMd5PasswordKey(String userName) {
        return userName + "_md5Password";
    }

    private static String getUserId(String userName) {
        return userName + "_userId";
    }

    private static String userIdToUserNameKey(String userId) {
        return userId + "_userIdToUserName";
    }

    private static String getLoginKey(String userName) {
        // Login states use the "_login" suffix, and values passed as userNameOrUid share this key
        // space, so a uid and a username with the same text share one state.
        return userName + "_login";
    }

    private static String getUserListKey() {
        return "userList";
    }

    /**
     * 输出所有缓存信息
     *
     * @param context
     */
    public static void logAllCache(Context context) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            Map<String, ?> allCaches = shared.getAll();
            // Only the key set is logged, at error level; the values are not printed.
            MyLogger.commLog().e("logAllCache()-allCaches:" + allCaches.keySet());
        }
    }
}
