/*
 * Asks for the list of families a user administers and passes each accepted reply to the abstract
 * onQueryAdminFamilyResult and then to eventDataListener. Asynchronous failures are posted as the
 * same event type, so both outcomes follow one path.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询管理员家庭列表。
 *
 */
public abstract class SearchAdminFamily extends BaseRequest {

    /**
     * 查询管理员家庭列表。
     *
     * @param userName 用户名
     */
    public void searchAdminFamilyList(String userName) {
        Command command = CommandFactory.newSearchAdminFamilyCommand(userName);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryAdminFamilyEvent event) {
        long serial = event.getSerial();
        // cmd 240 matches the value onAsyncException posts; the request is stopped before
        // callbacks, and isUpdateData returning true skips both of them.
        if (needProcess(serial) && event.getCmd() == 240) {
            stopRequest(serial);
            if (!isUpdateData(serial, event.getResult())) {
                onQueryAdminFamilyResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 查询管理员家庭列表结果。
     */
    public abstract void onQueryAdminFamilyResult(BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Unlike the other family queries, the failure event also carries uid.
        EventBus.getDefault().post(new QueryAdminFamilyEvent(
                new BaseEvent(240, serial, uid, result)));
    }

}
