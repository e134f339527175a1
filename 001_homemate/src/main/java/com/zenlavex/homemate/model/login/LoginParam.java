/*
 * Serializable holder of one login request's inputs and flags. The factories fill user name, MD5
 * password, family and hub uid, and derive loginType from whether hubUid is empty. The
 * current-user variants read the name and password from UserCache, and the family either from
 * FamilyManager or from the caller. An empty hubUid makes isLoginHub false, and ClientLogin uses
 * that to choose a remote config and server routing. toString masks the password.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.io.Serializable;

/**
 * 登录参数
 */
public class LoginParam implements Serializable {

    /**
     * 登录成功后,保存为上次登录用户
     */
    public boolean needSaveLastLoginUserName = true;
    /**
     * 是否是启动应用登录
     */
    public boolean startApp = false;
    /**
     * 是否来自登录页面的登录
     */
    public boolean isFromLoginView = false;
    /**
     * 登录的家庭Id
     */
    public String familyId;
    public String userName;
    public String md5Password;
    /**
     * hubUid为空时，服务器登录
     */
    public String hubUid;
    /**
     * The default of 3 matches the hub case; every factory overwrites it from hubUid.
     */
    public int loginType = 3;
    /**
     * 登录失败后将socket断开标志
     */
    public boolean disconnSocketIfLoginFail = true;
    /**
     * 服务器登录失败后，是否登录Hub
     */
    public boolean isLoginHubIfServerFail = true;

    /**
     * 重新加载登录用户名下的所有数据。如设备、情景、家庭表数据等
     */
    public boolean reloadAllUserData;

    /**
     * A hub param always has isLoginHubIfServerFail set to true.
     */
    public static LoginParam getLoginHubParam(String hubUid, String userName, String md5Password, String familyId) {
        return getloginPararm(hubUid, userName, md5Password, familyId, true);
    }

    public static LoginParam getLoginServerParam(String userName, String md5Password, String familyId) {
        // A null hubUid gives loginType 4 and isLoginHub false, with isLoginHubIfServerFail
        // defaulting to true.
        return getloginPararm(null, userName, md5Password, familyId, true);
    }

    /**
     * @param isLoginHubIfServerFail 服务器登录失败后，是否登录Hub
     */
    public static LoginParam getLoginServerParam(String userName, String md5Password, String familyId, boolean isLoginHubIfServerFail) {
        return getloginPararm(null, userName, md5Password, familyId, isLoginHubIfServerFail);
    }

    /**
     * Server param for the cached current user, with that user's cached password and the current
     * family.
     */
    public static LoginParam getCurrentLoginServerParam(Context context) {
        String userName = UserCache.getCurrentUserName(context);
        LoginParam loginParam = getLoginServerParam(userName, UserCache.getMd5Password(context, userName)
                , FamilyManager.getCurrentFamilyId());
        return loginParam;
    }

    /**
     * Same user and password as the current login, but for the given familyId.
     */
    public static LoginParam switchOtherFamilyLoginServerParam(Context context, String familyId) {
        String userName = UserCache.getCurrentUserName(context);
        LoginParam loginParam = getLoginServerParam(userName, UserCache.getMd5Password(context, userName)
                , familyId);
        return loginParam;
    }

    /**
     * Hub param for the given hub, using the cached current user and the current family.
     */
    public static LoginParam getCurrentLoginHubParam(Context context, String hubUid) {
        String userName = UserCache.getCurrentUserName(context);
        LoginParam loginParam = getLoginHubParam(hubUid, userName, UserCache.getMd5Password(context, userName)
                , FamilyManager.getCurrentFamilyId());
        return loginParam;
    }

    private static LoginParam getloginPararm(String hubUid, String userName, String md5Password,
                                             String familyId, boolean isLoginHubIfServerFail) {
        LoginParam root = new LoginParam();
        root.hubUid = hubUid;
        root.userName = userName;
        root.md5Password = md5Password;
        root.familyId = familyId;
        // Null and "" are treated alike: both give loginType 4; any other value, for example a
        // real hub uid, gives 3.
        if (TextUtils.isEmpty(hubUid)) {
            root.loginType = 4;
        } else {
            root.loginType = 3;
        }
        root.isLoginHubIfServerFail = isLoginHubIfServerFail;
        return root;
    }

    public boolean isLoginHub() {
        // This uses the same emptiness test as the loginType choice, so loginType 3 always goes
        // with true here.
        return !TextUtils.isEmpty(hubUid);
    }

    @Override
    public String toString() {
        // 密码不输出到日志
        return "LoginParam{" +
                "needSaveLastLoginUserName=" + needSaveLastLoginUserName +
                ", startApp=" + startApp +
                ", isFromLoginView=" + isFromLoginView +
                ", familyId='" + familyId + '\'' +
                ", userName='" + userName + '\'' +
                ", md5Password='" + (md5Password == null ? null : "******") + '\'' +
                ", hubUid='" + hubUid + '\'' +
                ", loginType=" + loginType +
                ", disconnSocketIfLoginFail=" + disconnSocketIfLoginFail +
                '}';
    }
}
