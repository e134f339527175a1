/*
 * Replaces one remote bind by sending a modify command and remembering the bind it was given. On
 * the NRemoteBindEvent with command code 220 that reports success, it deletes the remembered
 * bind's local row by id and inserts the bind returned in the event. The event then goes to
 * eventDataListener. Async errors are reposted as a 220 event built with null extras.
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
 * 修改遥控器绑定index;
 *
 */
public class NModifyRemoteBind extends BaseRequest {

    private Context mContext;

    /**
     * Holds the bind from the latest modify call; its id names the local row to remove once the
     * reply succeeds.
     */
    private RemoteBind remoteBind;

    public NModifyRemoteBind(Context context) {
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
     * @param remoteBind   需要修改的bind
     */
    public void modify(String uid,String userName, RemoteBind remoteBind) {
        Command command = CommandFactory.createNewModifyRemoteBindCommand(mContext, uid, userName, remoteBind);
        doRequestAsync(mContext, this, command);
        this.remoteBind=remoteBind;
    }

    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }



    /**
     * 修改遥控器绑定index事件处理
     *
     * @param event
     */
    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 220) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }

            stopRequest(reSerial);
            if (event.isSuccess()) {
                // Removing the old row by its remembered id first means that a returned bind with
                // a changed id does not leave the old row behind. If modify was never called, only
                // the insert runs.
                if (remoteBind!=null) {
                    RemoteBindDao remoteBindDao = new RemoteBindDao();
                    remoteBindDao.delRemoteBind(remoteBind.getRemoteBindId());//根据remoteBindId删除remoteBind
                }
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.insertData(event.getRemoteBind());

            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);

        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(220, serial, uid, result),null,null));
    }
}
