/*
 * Sends a password change built from the old and new password and, on a matching reply with cmd
 * 36, records the new password in the account store and in UserCache. The reply handler reads
 * userName and newPassword from the fields that startModifyPassword sets, so they hold the values
 * of the latest start call. onModifyPasswordResult is an empty hook that subclasses override to
 * learn the outcome.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 修改一登录用户的密码.
 */
public class ModifyPassword extends BaseRequest {

    private final static String TAG = ModifyPassword.class.getSimpleName();

    private Context mContext;

    private volatile String userName;

    private String newPassword;

    public ModifyPassword(Context context) {
        super();
        mContext = context;
    }

    /**
     * 修改用户密码
     *
     * @param userName    待修改带用户名
     * @param newPassword 新密码
     */
    public void startModifyPassword(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.newPassword = newPassword;
        Command command = CommandFactory.createModifyPasswordCommand(mContext, oldPassword, newPassword);
        // This is the only request among these classes that changes the command's request config
        // state before dispatch.
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyPasswordEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 36) {
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();

            // A null userName skips both local writes, yet the result callback and listener still
            // run.
            if (result == 0 && userName != null) {
                //更新account本地缓存
                AccountDao accountDao = AccountDao.getInstance();
                accountDao.updPassword(userName, newPassword);
                // Both the account row and the UserCache entry are keyed by the userName given to
                // startModifyPassword.
                UserCache.saveMd5Password(mContext, userName, newPassword);
            }
            // Passes the reply's serial, which callers can compare with the serial of their own
            // request.
            onModifyPasswordResult(reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改用户密码-返回结果
     *
     * @param serial 请求时的序列号，返回时会带回该序列号作修改结果比对.
     * @param result 结果，0表示成功
     */
    public void onModifyPasswordResult(long serial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Unlike the other requests, this failure event also carries the uid.
        EventBus.getDefault().post(new ModifyPasswordEvent(36, serial, result,
                uid));
    }
}
