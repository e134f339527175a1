/*
 * Sends an add-remote-bind command built by CommandFactory and waits on the main thread for the
 * matching RemoteBindEvent. That event's uid and result go to onAddRemoteResult and then to any
 * eventDataListener. Failures during the async request are reposted as the same kind of event, so
 * success and error reach callers through one handler.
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
 * Filename:     AddRemoteBind.java
 * Description:	 添加遥控器绑定关系
 */
public abstract class AddRemoteBind extends BaseRequest {

    private Context mContext;

    public AddRemoteBind(Context context) {
        mContext = context;
    }

    /**
     * 添加遥控器子设备绑定关系
     *
     * @param uid   遥控器uid
     * @param userName
     * @param binds 绑定列表
     */
    public void addBinds(String uid, String userName, List<RemoteBind> binds) {
        Command command = CommandFactory.createAddRemoteBindCommand(mContext, uid, userName, binds);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Events for other actions are ignored. A matching event must also pass needProcess for its
     * serial and carry command code 28, the code that onAsyncException posts. Unregistering
     * happens before the isUpdateData check, so an event that isUpdateData absorbs still ends this
     * object's listening.
     */
    public final void onEventMainThread(RemoteBindEvent event) {
        if (RemoteBindEventAction.ADD != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.ADD);
            return;
        }

        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 28) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            onAddRemoteResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.ADD, uid, 28, serial, result));
    }

    public abstract void onAddRemoteResult(String uid, int resultCode);

    /**
     * Stops any outstanding request and unregisters, so later events no longer reach
     * onEventMainThread.
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }
}
