/*
 * Adds one remote bind through a command from createNewAddRemoteBindCommand and waits for the
 * NRemoteBindEvent with command code 219. When that event reports success, the returned bind is
 * stored locally; then eventDataListener is notified. Unlike AddRemoteBind there is no abstract
 * callback, so results go only to the listener. Async errors are reposted as a 219 event carrying
 * an empty RemoteBind.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 添加遥控器绑定index;
 */
public class NAddRemoteBind extends BaseRequest {

    private Context mContext;

    public NAddRemoteBind(Context context) {
        mContext = context;
    }

    /**
     * 添加遥控器绑定index请求
     *
     * @param uid        uid
     * @param userName
     * @param remoteBind 需要添加的bind
     */
    public void addBinds(String uid, String userName,RemoteBind remoteBind) {
        Command command = CommandFactory.createNewAddRemoteBindCommand(mContext, uid, userName,remoteBind);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 添加遥控器绑定index事件处理
     *
     * @param event
     */
    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 219) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            // The stored bind comes from the event, not from the request argument, and the insert
            // runs before stopRequest.
            if (event.isSuccess()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.insertData(event.getRemoteBind());
            }
            stopRequest(reSerial);

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }



    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // The empty RemoteBind lets the event carry the error result through the same handler that
        // real replies use.
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(219, serial, uid, resultCode),new RemoteBind()));
    }

    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }
}
