/*
 * Sends a power query command for a user and device, then passes the matching reply or an async
 * failure to eventDataListener. queryPower keeps the uid and deviceId, builds the command with
 * CommandFactory and starts it with doRequestAsync. The reply comes back as a QueryPowerEvent in
 * onEventMainThread, which checks the serial and command 128 before forwarding it. stopQuery
 * unregisters the handler and stops the request.
 */
package com.zenlavex.homemate.model.power;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * 查询电量
 */
public class QueryPower extends BaseRequest {

    private static final String TAG = "QueryPower";
    private String uid;
    private String deviceId;

    public QueryPower(Context context) {
        this.mContext = context;
    }

    /**
     * 查询电量
     *
     * @param uid      userId
     * @param deviceId 设备id
     */
    public void queryPower(String uid, String deviceId) {
        this.uid = uid;
        // deviceId is kept in a field because onAsyncException gets only uid, serial and result,
        // and needs it to build the failure event.
        this.deviceId = deviceId;
        Command command = CommandFactory.createQueryPowerCommand(mContext, uid, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryPowerEvent event) {
        long reSerial = event.getSerial();
        // 128：查询电量命令
        if (needProcess(reSerial) && event.getCmd() == 128) {
            // Unregistering happens before the isUpdateData check, so it still runs when that
            // check returns early and skips stopRequest and the listener.
            unregisterEvent(this);

            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 异步接口在处理线程上抛出的异常。
     */
    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure event uses command 128 like a real reply, and null as its last argument, so
        // listeners can handle both cases through one callback.
        QueryPowerEvent event = new QueryPowerEvent(128, serial, uid, deviceId, result, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
