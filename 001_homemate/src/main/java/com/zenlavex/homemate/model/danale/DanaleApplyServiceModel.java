/*
 * Sends an apply-service-and-bind request through one shared instance and returns the outcome as a
 * DanaleApplyServiceEven. applyServiceAndBind builds the command from its arguments and hands it
 * to doRequestAsync. A reply or a locally built failure event then comes back through the event
 * bus to onEventMainThread. There, only serials that needProcess accepts and command code 168 end
 * the request, unregister this object and reach eventDataListener.
 */
package com.zenlavex.homemate.model.danale;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.danale.DanaleApplyServiceEven;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**大拿申请服务处理类。
 */
public class DanaleApplyServiceModel extends BaseRequest {
    private static DanaleApplyServiceModel instance;

    /**
     * Creates the instance on first call without any locking, and every later call returns that
     * same object.
     */
    public static DanaleApplyServiceModel getInstance(){
        if (instance == null) {
            instance = new DanaleApplyServiceModel();
        }
        return instance;
    }

    private DanaleApplyServiceModel(){
    }

    /** 申请服务并绑定目标UID和家庭
     * @param time          时长
     * @param xid           String，UID
     * @param serviceType   服务类型
     * @param currentFamilyId String，家庭id
     * @param classId       服务等级
     */
    public void applyServiceAndBind(int time, String xid, int serviceType,String currentFamilyId, int classId){
        Command command = CommandFactory.createApplyService(mContext,time,xid,serviceType, currentFamilyId,classId);
        doRequestAsync(mContext,this,command);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A failure becomes an event with the same code 168 the handler checks, the request
        // serial, the error result and no payload. It is posted on the bus, so failures travel the
        // same path as replies.
        DanaleApplyServiceEven event=new DanaleApplyServiceEven(168,serial,result,null);
        EventBus.getDefault().post(event);
    }

    public final void onEventMainThread(DanaleApplyServiceEven even) {
        long responseSerial = even.getSerial();
        if (!needProcess(responseSerial)) {
            return;
        }
        // The request is stopped and events are unregistered before the listener runs, so a
        // listener may start a new request without its state being cleared afterwards.
        if (even.getCmd() == 168) {
            stopRequest(responseSerial);
            unregisterEvent(this);

            if (even.isSuccess()){
                MyLogger.jLog().d(even.getDanaleApplyServiceResponeBean());
            }
            if (eventDataListener != null){
                eventDataListener.onResultReturn(even);
            }

        }
    }
}
