/*
 * Answers login questions from UserCache and tears down account state. Login status is stored per
 * key, either a user name or a hub UID. Status 0 is what isLoginSuccess and isHubLocalLoginSuccess
 * accept, while isLogined also accepts -1. exitAccount marks the user and the current family's
 * hubs with status 2, cancels keep-alive jobs, clears the current user name, user ID and heartbeat
 * times, then disconnects the sockets on a new thread. deleteAccountData deletes all data of each
 * family belonging to an account.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.keeplive.KeepLiveHelper;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.account.RegisterCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 账户操作管理类
 * User operation
 */
public class UserManager {

    private static volatile UserManager sUserManager;
    private Context mContext;

    /**
     * Instantiates a new User manager.
     *
     * @param context the context
     */
    private UserManager(Context context) {
        mContext = context;
    }

    /**
     * The hub UID is the cache key here, the same store that isLogined reads with a user name.
     */
    public static boolean isHubLocalLoginSuccess(Context context, String hubUid) {
        return UserCache.getLoginStatus(context, hubUid) == 0;
    }

    /**
     * 获取账号管理者实例
     *
     * @param context the context
     * @return the instance
     */
    public static UserManager getInstance(Context context) {
        if (sUserManager == null) {
            init(context);
        }
        return sUserManager;
    }

    /**
     * A null context fails before the instance check, even if an instance already exists. Only the
     * application context is kept, so the long-lived singleton never holds the passed one.
     */
    private static synchronized void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }

        if (sUserManager == null) {
            sUserManager = new UserManager(context.getApplicationContext());
        }
    }

    /**
     * A null account, or one with no families, does nothing.
     */
    public static void deleteAccountData(Context context, Account account) {
        if (account != null) {
            FamilyDao familyDao = FamilyDao.getInstance();
            List<Family> familyList = familyDao.getFamilies(account.getUserId());
            if (CollectionUtils.isNotEmpty(familyList)) {
                for (Family family : familyList) {
                    MyLogger.kLog().w("Start to delete family " + family);
                    FamilyManager.delFamilyAllData(context, family.getFamilyId());
                }
            }

        }
    }

    public boolean isLogined() {
        String currentUserName = UserCache.getCurrentUserName(mContext);
        if (TextUtils.isEmpty(currentUserName)) {
            return false;
        }
        int loginStatus = UserCache.getLoginStatus(mContext, currentUserName);
        // With status 0 or -1, an empty stored password still means logged out unless the register
        // type is 8. For example, status -1, no password and type 8 gives true, while type 3 gives
        // false.
        boolean logined = loginStatus == 0 || loginStatus == -1;
        if (logined) {
            String md5Password = UserCache.getMd5Password(mContext, currentUserName);
            if (TextUtils.isEmpty(md5Password)) {
                //cli登陆暂时放过
                int type = RegisterCache.getRegisterType(currentUserName);
                if (type != 8) {
                    logined = false;
                }
            }
        }
        MyLogger.kLog().d(currentUserName + " is logined?" + logined);
        return logined;
    }

    public boolean isLoginSuccess() {
        String currentUserName = UserCache.getCurrentUserName(mContext);
        // There is no empty-name check here, unlike isLogined; the name is passed to the cache as
        // it is.
        int loginStatus = UserCache.getLoginStatus(mContext, currentUserName);
        return loginStatus == 0;
    }

    /**
     * Exit the current account.
     *
     * @param userId the user id
     */
    public void exitAccount(String userId) {
        String userName = UserCache.getCurrentUserName(mContext);
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        MyLogger.commLog().e("userId:" + userId + ",userName:" + userName + ",familyId:" + curFamilyId);
        UserCache.setLoginStatus(mContext, userName, 2);

        // Only the hubs of the current family are marked logged out.
        List<String> hubUids = FamilyManager.getFamilyHubUids(curFamilyId);
        if (CollectionUtils.isNotEmpty(hubUids)) {
            for (String hubUid : hubUids) {
                UserCache.setLoginStatus(mContext, hubUid, 2);
            }
        }
        KeepLiveHelper.cancelJobs(mContext);
        // 清除当前用户名缓存
        UserCache.removeCurrentUserName(mContext);
        UserCache.removeCurrentUserId(mContext);

        HeartbeatCache.clearAllHeartbeatTime();

        // The disconnect runs on its own thread, so exitAccount returns before the sockets are
        // closed.
        new Thread() {
            @Override
            public void run() {
                if (mContext != null) {
                }
                MinaSocket.disConnectConnectors();
            }
        }.start();
    }

}
