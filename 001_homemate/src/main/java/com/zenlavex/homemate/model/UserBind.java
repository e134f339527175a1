/*
 * Sends a user-binding command for an account and token and passes the result to the subclass's
 * onUserBindResult, matched by serial number. startUserBind builds the command and sends it
 * asynchronously. The reply comes back as a UserBindEvent on the main thread through EventBus.
 * Async exceptions are posted as the same kind of event, so success and failure follow one path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.UserBindEvent;

import de.greenrobot.event.EventBus;

/**
 * 用户绑定接口
 */
public abstract class UserBind extends BaseRequest {
    private static final String TAG = UserBind.class.getSimpleName();
    private Context mContext;

    /**
     * The passed context is not stored; the application context is used for every command.
     */
    public UserBind(Context c) {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * 开始执行用户绑定
     *
     * @param type    绑定类型
     * @param account 账号
     * @param token   token
     */
    public void startUserBind(int type, String account, String token) {
        Command command = CommandFactory.createUserBindCommand(
                mContext, type, account, token);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * event解析
     *
     * @param userBindEvent 绑定结果
     */
    public final void onEventMainThread(UserBindEvent userBindEvent) {
        long reSerial = userBindEvent.getSerial();
        // Handles only events with a serial this request is still waiting for and a cmd of 67. For
        // those it stops tracking the serial and unregisters before the subclass and
        // eventDataListener are called, so a later event for the same serial is not processed
        // again.
        if (needProcess(reSerial) && userBindEvent.getCmd() == 67) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onUserBindResult(reSerial, userBindEvent.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(userBindEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * UserBind 注册结果
     *
     * @param serial 流水，区别不同的接口调用结果
     * @param result 结果
     */
    public abstract void onUserBindResult(long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The error code is wrapped in a cmd-67 event and posted, so it reaches onEventMainThread
        // and the subclass just as a server reply would.
        UserBindEvent event = new UserBindEvent(67, serial, errorCode);
        EventBus.getDefault().post(event);
    }
}
