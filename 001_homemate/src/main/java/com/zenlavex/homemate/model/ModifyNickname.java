/*
 * Sends a nickname change for the current account and, on a matching reply with cmd 70, stores the
 * new name locally before notifying onModifyNicknameResult and any eventDataListener.
 * startModifyNickname keeps the new nickname in a field because the reply handler reads it from
 * there. onAsyncException posts a cmd-70 event so failures reach the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 修改nickname.
 */
public class ModifyNickname extends BaseRequest {

    private final static String TAG = ModifyNickname.class.getSimpleName();

    private Context mContext;

    /**
     * 需要修改nickname的用户
     */
    private String toUserName;

    /**
     * 账号昵称(受约束)，新昵称
     */
    private String newNickname;

    public ModifyNickname(Context context) {
        super();
        mContext = context;
    }

    /**
     * 修改用户昵称
     *
     * @param toUserName  会在此用户名下修改
     * @param newNickname 修改用户名
     */
    public void startModifyNickname(String toUserName, String newNickname) {
        // toUserName is stored here but not given to the command, which carries only the new
        // nickname.
        this.toUserName = toUserName;
        this.newNickname = newNickname;
        Command command = CommandFactory.createModifyNicknameCommand(mContext, newNickname);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyNicknameEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 70) {
            // There is no isUpdateData check here, so every matching reply stops the request and
            // unregisters at once.
            stopRequest(reSerial);
            unregisterEvent(this);
            // Only result 0 writes locally, and the account row updated is the one for UserCache's
            // current user id, not toUserName.
            if (event.getResult() == 0) {
                //更新数据
                AccountDao accountDao = AccountDao.getInstance();

                //更新account本地缓存
                accountDao.updAccountName(UserCache.getCurrentUserId(mContext), newNickname);
            }
            onModifyNicknameResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改用户昵称-返回结果
     *
     * @param result 结果，0表示成功
     */
    public void onModifyNicknameResult(int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ModifyNicknameEvent(70, serial,
                result));
    }
}
