/*
 * Queries the accounts a camera device is shared with and returns the result as a
 * DanaleQueryShareUsersEvent. queryShareUsersList sends the command asynchronously. Both replies
 * and locally built failures with code 198 arrive on the main thread through the bus. Events are
 * dropped unless needProcess accepts their serial. A matching event ends the request, unregisters
 * this object, logs the DeviceShareBean on success and passes the event to eventDataListener.
 */
package com.zenlavex.homemate.model.danale;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.danale.DanaleQueryShareUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**大拿查询摄像头分享账号处理类。
 */
public class DanaleQueryShareUsersModel extends BaseRequest {
    private static DanaleQueryShareUsersModel instance;

    public static DanaleQueryShareUsersModel getInstance(){
        if (instance == null) {
            instance = new DanaleQueryShareUsersModel();
        }
        return instance;
    }
    /**
     * 查询摄像头分享账号
     * @param deviceId 设备id.
     */
    public void queryShareUsersList(String deviceId){
        Command command = CommandFactory.createQueryShareUsers(mContext, deviceId);
        doRequestAsync(mContext,this,command);
    }

    private DanaleQueryShareUsersModel(){
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A failure carries code 198 and a null payload, so it matches the handler check like a
        // reply.
        DanaleQueryShareUsersEvent event=new DanaleQueryShareUsersEvent(198,serial,result,null);
        EventBus.getDefault().post(event);
    }

    public final void onEventMainThread(DanaleQueryShareUsersEvent even) {
        long responseSerial = even.getSerial();
        if (!needProcess(responseSerial)) {
            return;
        }
        if (even.getCmd() == 198) {
            stopRequest(responseSerial);
            unregisterEvent(this);
            // Only a successful event has its share bean logged. Failed events still reach the
            // listener below.
            if (even.isSuccess()) {
                DeviceShareBean deviceShareBean = even.getDeviceShareBean();
                MyLogger.jLog().d(deviceShareBean);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(even);
            }
        }
    }
}
