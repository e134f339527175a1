/*
 * Deletes one remote bind by id using the cached current user name, then waits for the
 * NRemoteBindEvent with command code 221. When that reply reports success, the id is removed from
 * local storage; the event then goes to eventDataListener. An async error is reposted as a 221
 * event with an empty id string, so it takes the same route.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 遥控器绑定列表删除
 */
public class NDeleteRemoteBind extends BaseRequest {
    private static final String TAG = NDeleteRemoteBind.class.getSimpleName();
    private Context mContext;

    public NDeleteRemoteBind(Context context) {
        mContext = context;
    }


    /**
     * 单个绑定请求删除
     *
     * @param uid        绑定组uid
     * @param remoteBindId 需要删除的绑定对象remoteBindId
     */
    public void delete(String uid, String remoteBindId) {
        String userName = UserCache.getCurrentUserName(mContext);
        Command command = CommandFactory.createNewDeleteRemoteBindCommand(mContext, uid, userName, remoteBindId);
        // A null command sends nothing, and no event or listener call follows.
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 221) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            // Unlike NAddRemoteBind, the request is stopped before the database is touched. The id
            // that is deleted is the one the event carries, not the argument passed to delete.
            stopRequest(reSerial);
            if (event.isSuccess()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.delRemoteBind(event.getRemoteBindId());//根据remoteBindId删除remoteBind
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(221, serial, uid, resultCode),""));
    }

}
