/*
 * Changes the current user's password by sending a command with the new value and waiting for the
 * matching command 74 ResetPasswordEvent. The new password is kept in a field between sending and
 * the reply. On a successful result it is written both to the account store and to the cached
 * password for the current user name, and then the subclass hook and any listener are called.
 * Async failures are posted as the same event type, with TIMEOUT turned into TIMEOUT_MP.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 修改密码
 */
public class ResetPassword extends BaseRequest {

    private Context mContext;
    /**
     * Only the last value given is kept; if a second change is started before the first reply
     * arrives, that reply stores the later password.
     */
    private String newPassword;

    public ResetPassword(Context context) {
        this.mContext = context;
    }

    public void startResetPassword(String newPassword) {
        this.newPassword = newPassword;
        Command command = CommandFactory.createResetPasswordCommand(mContext, newPassword);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ResetPasswordEvent event) {
        long reSerial = event.getSerial();
        // Only matched command 74 replies are handled; the object then unregisters, so a later
        // change must register again through doRequestAsync.
        if (needProcess(reSerial) && event.getCmd() == 74) {
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                String userName = UserCache.getCurrentUserName(mContext);
                // With no current user name nothing is stored, but the callback and listener still
                // run.
                if (userName != null) {
                    AccountDao.getInstance().updPassword(userName, newPassword);
                    UserCache.saveMd5Password(mContext, userName, newPassword);
                }
            }
            onResetPasswordResult(reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default; subclasses override it to receive the serial and the result code.
     */
    public void onResetPasswordResult(long reSerial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long sendSerial, int errorCode) {
        // A failure is reported as a command 74 ResetPasswordEvent; a TIMEOUT as result TIMEOUT_MP.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_MP;
        }
        EventBus.getDefault().post(new ResetPasswordEvent(74, sendSerial, errorCode));
    }
}
