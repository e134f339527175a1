/*
 * Edits fields of one door user on a lock and copies the same edits into the local binding after
 * the reply. request keeps the binding's extAddr and authorizedId and the field map in instance
 * fields, which handle reads back when the result arrives. On result 0, handle reloads the stored
 * binding, applies each map entry as a string through DoorUserBindHelper, and writes the binding
 * back. The listener gets the result code on both success and failure.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑网关绑定的用户
 */
public class BleLockEditUserRequest extends BaseRequest {

    private OnBleLockEditUserListener onBleLockEditUserListener;
    /**
     * These three fields hold only the latest request's values. A second request on the same
     * instance before the reply replaces what handle will apply.
     */
    private String extAddr;
    private int authorized;
    private Map<String,Object> itemMap;

    public interface OnBleLockEditUserListener {
        void onEditResult(int result);
    }

    public void setOnBleLockEditUserListener(OnBleLockEditUserListener onBleLockEditUserListener) {
        this.onBleLockEditUserListener = onBleLockEditUserListener;
    }

    /**
     * 修改单项
     */
    public void request(DoorUserBind doorUserBind,String key, Object value,long serial){
        // Wraps a single key and value in a one-entry map so that both overloads share one send
        // path.
        Map<String,Object> itemMap =new HashMap<>();
        itemMap.put(key,value);
        request(doorUserBind,itemMap,serial);
    }

    public void request(DoorUserBind doorUserBind, Map<String,Object> itemMap,long serial) {
        cmd = 244;
        // A null binding is logged and dropped. No command is sent and the listener is never
        // called.
        if (null==doorUserBind){
            MyLogger.hlog().e("the dooruserbind must not be null");
            return;
        }
        extAddr=doorUserBind.getExtAddr();
        authorized=doorUserBind.getAuthorizedId();
        this.itemMap=itemMap;
        Command command = CommandFactory.createEditDoorUserCommand(mContext, doorUserBind, itemMap,serial);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (baseEvent!=null&&baseEvent.getResult()==0){
            // If the binding is no longer in the local table, the edit is not applied locally, but
            // the listener is still told the result.
            DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr,authorized);
            if (doorUserBind!=null){
                if(!CollectionUtils.isEmpty(itemMap)){
                    for (Map.Entry<String,Object> entry :itemMap.entrySet() ){
                        // Values become strings by concatenation, so a null value is stored as the
                        // text "null".
                        DoorUserBindHelper.setItem(doorUserBind,entry.getKey(),entry.getValue()+"");
                    }
                }
                MyLogger.hlog().d("the edit dooruserBInd is :"+doorUserBind);
                DoorUserBindDao.getInstance().insertData(doorUserBind);

            }
        }
        if (baseEvent != null && onBleLockEditUserListener != null) {
            onBleLockEditUserListener.onEditResult(baseEvent.getResult());
        }
    }

}
