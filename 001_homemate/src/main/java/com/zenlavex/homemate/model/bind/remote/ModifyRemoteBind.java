/*
 * Sends a command that updates a list of remote binds for a uid and user name, then waits for the
 * RemoteBindEvent carrying the MODIFY action and command code 29. The matching reply is passed to
 * onModifyRemoteBindResult and then to eventDataListener. An async error follows the same path,
 * because onAsyncException reposts it as such an event. cancel stops the request and event
 * delivery.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改遥控器绑定index;
 *
 */
public abstract class ModifyRemoteBind extends BaseRequest {
    private static final String TAG = ModifyRemoteBind.class.getSimpleName();

    private Context mContext;

    /**
     * A null context fails here rather than later, when the command is built.
     */
    public ModifyRemoteBind(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context;
    }

    /**
     * 修改遥控器绑定index请求
     *
     * @param uid        uid
     * @param userName
     * @param bindList   需要修改的bind列表
     */
    public void modify(String uid,String userName, List<RemoteBind> bindList) {
        Command command = CommandFactory.createModifyRemoteBindCommand(mContext, uid, userName, bindList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 修改遥控器绑定index结果
     *
     * @param event
     */
    public final void onEventMainThread(RemoteBindEvent event) {
        // Add and delete requests post the same event type, so any of their events that reach this
        // subscriber are logged and skipped here.
        if (RemoteBindEventAction.MODIFY != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.MODIFY);
            return;
        }
        long reSerial = event.getSerial();
        // Handling needs both an accepted serial and command code 29. Unsubscribing comes before
        // the isUpdateData check, so listening ends even when that check returns early and skips
        // the callbacks.
        if (needProcess(reSerial) && event.getCmd() == 29) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            onModifyRemoteBindResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);

        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.MODIFY, uid, 29, serial, resultCode));
    }

    public abstract void onModifyRemoteBindResult(String uid, int resultCode);

    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }
}
