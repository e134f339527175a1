/*
 * Deletes remote bind entries by building a delete command for a uid and a list of bind ids,
 * sending it asynchronously, and reporting the result from the matching RemoteBindEvent. The
 * result goes through onDeleteResult and then eventDataListener. Async errors are reposted as a
 * DELETE event with command code 30, so they follow the same path as a real reply. Both delete
 * overloads use the cached current user name; deleteInterface takes the user name from the caller
 * instead.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器绑定列表删除
 *
 */
public abstract class DeleteRemoteBind extends BaseRequest {
    private static final String TAG = DeleteRemoteBind.class.getSimpleName();
    private Context mContext;

    public DeleteRemoteBind(Context context) {
        mContext = context;
    }

    /**
     * 单个绑定请求删除
     *
     * @param uid      绑定组uid
     * @param bindId 需要删除的绑定对象id
     */
    public void delete(String uid, String bindId) {
        // Wraps the single id in a one-element list so that both overloads share one code path.
        List<String> bindIdList = new ArrayList<String>();
        bindIdList.add(bindId);
        delete(uid, bindIdList);
    }

    /**
     * 列表绑定请求删除
     *
     * @param uid   绑定组uid
     * @param bindIdList 该网关所有绑定列表集
     */
    public void delete(String uid, List<String> bindIdList) {
        String userName = UserCache.getCurrentUserName(mContext);
        Command command = CommandFactory.createDeleteRemoteBindCommand(mContext, uid, userName, bindIdList);
        // When the factory returns null, no request is sent and no result callback is triggered.
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    public void deleteInterface(String uid,String userName, List<String> bindIdList) {
        Command command = CommandFactory.createDeleteRemoteBindCommand(mContext, uid, userName, bindIdList);
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * An event is handled only when its action is DELETE, needProcess accepts its serial and its
     * command code is 30. Unregistering comes first, so the isUpdateData early return still leaves
     * this object unsubscribed. Any other event is only logged.
     */
    public final void onEventMainThread(RemoteBindEvent event) {

        if (RemoteBindEventAction.DELETE != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.DELETE);
            return;
        }
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 30) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            onDeleteResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.DELETE, uid, 30, serial, result));
    }

    public abstract void onDeleteResult(String uid, int result);
}
