/*
 * Queries a user's families, either normal or deleted ones, and routes each accepted reply by its
 * type: deleted-family results go to onQueryRecoveryFamilyResult, all others to the abstract
 * onQueryFamilysResult, and then to eventDataListener. Failures from onAsyncException are posted
 * as the same event type, so they take the same route.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * @ClassName QueryFamilys
 * @Description 查询家庭
 */
public abstract class QueryFamilys extends BaseRequest {
    /**
     * Passed as the type argument of queryFamilys; the reply's getType then selects the hook.
     */
    public static final int QUERYFAMILYS_TYPE_NORMAL = 0;     // 查询正常家庭
    public static final int QUERYFAMILYS_TYPE_DELETED = 1;    // 查询被删除的家庭

    /**
     * @param userName 用户名
     * @param type     查询类型
     */
    public void queryFamilys(String userName, int type) {
        Command command = CommandFactory.newQueryFamilysCommand(userName, type);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyEvent event) {
        long serial = event.getSerial();
        // cmd 201 matches the value onAsyncException posts, so local failures are accepted here
        // too.
        if (needProcess(serial) && event.getCmd() == 201) {
            stopRequest(serial);
            if (!isUpdateData(serial, event.getResult())) {
                // 1 equals QUERYFAMILYS_TYPE_DELETED; any other value, including 0, goes to
                // onQueryFamilysResult.
                if (event.getType() == 1) {
                    onQueryRecoveryFamilyResult(event);
                } else {
                    onQueryFamilysResult(event);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 查询家庭结果
     *
     * @param event
     */
    public abstract void onQueryFamilysResult(BaseEvent event);

    /**
     * 查询回收家庭结果
     *
     * @param event
     */
    public void onQueryRecoveryFamilyResult(BaseEvent event) {

    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new QueryFamilyEvent(
                new BaseEvent(201, serial, result)));

    }

}
