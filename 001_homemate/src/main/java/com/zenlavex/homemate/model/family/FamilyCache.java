/*
 * Static accessors over BaseCache that store family ids as strings. Every key passes through
 * getCommonKey before it is read or written. Three kinds of key exist: one shared current-family
 * key, a "familyId_" key per user, and a "defaultFamilyId_" key per user. logAllFamily scans a
 * SharedPreferences file and logs the entries whose key contains the per-user family key.
 */
package com.zenlavex.homemate.model.family;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;

import java.util.Map;

/**
 * 功能描述 家庭信息缓存
 */

public class FamilyCache extends BaseCache {
    /**
     * 当前用户所关联的家庭ID
     */
    private static final String KEY_CURRENT_FAMILYID = "currentFamilyId";
    /**
     * 存储指定userid对应的familyid Key_familyId_userid(所属用户ID)
     */
    private static final String KEY_FAMILYID = "familyId_";

    /**
     * 默认家庭 存储familyid和userid的关系 Key_userid(UserId)=familyid(familyId)
     */
    private static final String KEY_FAMILYID_DEFAULT = "defaultFamilyId_";

    /**
     * 获取当前用户最近一次绑定的家庭ID
     *
     * @return
     */
    public static String getCurrentFamilyId() {
        // One key with no user in it, so every user shares this value.
        return getString(getCommonKey(KEY_CURRENT_FAMILYID));
    }

    /**
     * 保存当前用户所关联的家庭ID
     *
     * @param currentFamilyId
     */
    public static void saveCurrentFamilyId(String currentFamilyId) {
        // Overwrites the previous current family id.
        putString(getCommonKey(KEY_CURRENT_FAMILYID), currentFamilyId);
    }

    /**
     * 获取指定的家庭ID
     *
     * @param userId
     * @return
     */
    public static String getFamilyId(String userId) {
        // Reads "familyId_" plus the user id, the key saveFamilyId writes.
        return getString(getCommonKey(KEY_FAMILYID + userId));
    }

    /**
     * 保存家庭ID  familyid_userid=familyid
     * 保存家庭ID HashMap Key：familyId_userid,Value:familyId
     *
     * @param familyId
     * @param userId
     */
    public static void saveFamilyId(String userId, String familyId) {
        // For example, userId "u1" and family "f9" store "f9" under getCommonKey("familyId_u1").
        putString(getCommonKey(KEY_FAMILYID + userId), familyId);
    }

    /**
     * 保存当前用户的默认家庭ID HashMap Key：userId,value:familyId
     * @param userId
     * @param familyId
     */
    public static void saveUserDefaultFamilyId(String userId, String familyId) {
        MyLogger.kLog().d("Save default family.userId:" + userId + ",familyId:" + familyId);
        // Uses a different prefix from saveFamilyId, so a user's default family and last-bound
        // family are kept apart.
        putString(getCommonKey(KEY_FAMILYID_DEFAULT + userId), familyId);
    }

    /**
     * 从HashMap中获取默认家庭ID
     *
     * @param userId
     * @return
     */
    public static String getUserDefaultFamily(String userId) {
        // Reads the value saveUserDefaultFamilyId wrote for the same user id.
        return getString(getCommonKey(KEY_FAMILYID_DEFAULT + userId));
    }

    /**
     * 打印全部家庭ID信息
     */
    public static void logAllFamily(String userId) {
        // Does nothing when the context is null.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("Constant.SPF_NAME", 0);
            Map<String, ?> all = sharedPreferences.getAll();
            StringBuffer allFamilyCaches = new StringBuffer();
            Object value;
            for (Map.Entry entry : all.entrySet()) {
                String key = (String) entry.getKey();

                // Matches by substring, so for userId "u1" the keys built for "u12" are matched as
                // well.
                if (!TextUtils.isEmpty(key) && key.contains(getCommonKey(KEY_FAMILYID + userId))) {
                    value = (String) entry.getValue();
                    allFamilyCaches.append("key:" + key + ",value:" + value + "\n");
                }
            }
            // The collected text is written at error level, even when it is empty.
            MyLogger.commLog().e("allFamilyCaches:" + allFamilyCaches.toString());
        }
    }
}
