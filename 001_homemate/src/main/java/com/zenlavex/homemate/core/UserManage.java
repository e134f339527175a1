/*
 * Keeps one application-wide UserManage that reads and changes per-user login status stored in
 * UserCache. isLogined accepts status 0 or -1 only when an MD5 password is also stored, and the
 * other two checks accept only 0. exitAccount sets status 2 for the current user and for each hub
 * of the current family, clears the cached user name and id, and then disconnects sockets on a new
 * thread. deleteAccountData deletes every family of an account.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.keeplive.a;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.List;

/**
 * User manage
 */
public class UserManage {

    private Context mContext;
    /**
     * Declared volatile so that a thread seeing a non-null value in getInstance also sees the
     * finished construction.
     */
    private static volatile UserManage sUserManage;

    /**
     * 判断是否处于登录状态
     * @return true,处于登录状态，false,反之
     */
    public boolean isLogined(){
        String currentUserName = UserCache.getCurrentUserName(mContext);
        if (TextUtils.isEmpty(currentUserName)){
            return false;
        }
        int loginStatus = UserCache.getLoginStatus(mContext, currentUserName);
        // Both 0 and -1 count as logged in here; any other value, such as the 2 written by
        // exitAccount, does not.
        boolean isLogined = loginStatus == 0 || loginStatus == -1;
        //是否有密码
        if (isLogined && TextUtils.isEmpty(UserCache.getMd5Password(mContext,currentUserName))){
            isLogined = false;
        }
        MyLogger.kLog().d(currentUserName + " is logined?" + isLogined);
        return isLogined;
    }

    public boolean isLoginSuccess(){
        String currentUserName = UserCache.getCurrentUserName(mContext);
        return UserCache.getLoginStatus(mContext, currentUserName) == 0;
    }

    /**
     * hubUid是否登录成功
     *
     * @param context
     * @param hubUid
     * @return
     */
    public static boolean isHubLocalLoginSuccess(Context context, String hubUid) {
        return UserCache.getLoginStatus(context, hubUid) == 0;
    }

    /**
     * The first check takes no lock. The synchronized init checks again, so two racing first
     * callers still create a single instance.
     */
    public static UserManage getInstance(Context context){
        if (sUserManage == null){
            init(context);
        }
        return sUserManage;
    }

    private static synchronized void init( Context context){
        if (context == null)
            throw new NullPointerException("context is null.");
        if (sUserManage == null){
            // Only the application context is kept, so the singleton holds no reference to the
            // component that called first.
            sUserManage = new UserManage(context.getApplicationContext());
        }
    }

    private UserManage(Context context) {
        mContext = context;
    }

    public void exitAccount(String userId){
        String currentUserName =
        UserCache.getCurrentUserName(mContext);
        String currentFamilyId = FamilyManager.getCurrentFamilyId();
        MyLogger.commLog().e("userId:"+userId+",userName:"+currentUserName+",familyId:"+currentFamilyId);
        // The status is keyed by user name, so it must be written before removeCurrentUserName
        // clears that name below.
        UserCache.setLoginStatus(mContext, currentUserName, 2);
        List<String> familyHubUids = FamilyManager.getFamilyHubUids(currentFamilyId);
        if (CollectionUtils.isNotEmpty(familyHubUids)) {
            for (String hubUid : familyHubUids) {
                UserCache.setLoginStatus(mContext, hubUid, 2);
            }
        }
        a.b(mContext);
        UserCache.removeCurrentUserName(mContext);
        UserCache.removeCurrentUserId(mContext);
        com.zenlavex.homemate.model.f.d.a();
        // Disconnecting runs on a separate thread, so this method returns before the connectors
        // have been closed.
        new Thread(){
            @Override
            public void run() {
                //断开连接
                if (mContext != null){

                }
                MinaSocket.disConnectConnectors();
            }
        }.start();

    }

    public static void deleteAccountData(Context context,Account account) {
        // A null account is ignored; otherwise each family stored for the account's userId is
        // deleted in turn.
        if (account != null) {
            List<com.zenlavex.homemate.bo.Family> families = FamilyDao.getInstance().getFamilies(account.getUserId());
            if (CollectionUtils.isNotEmpty(families)) {
                for (Family family : families) {

                    MyLogger.kLog().w("Start to delete family " + family);
                    FamilyManager.delFamilyAllData(context, family.getFamilyId());

                }
            }
        }
    }
}
