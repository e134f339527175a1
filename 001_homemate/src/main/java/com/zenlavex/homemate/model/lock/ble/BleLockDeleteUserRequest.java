/*
 * Deletes one door user from a lock and, on a successful reply, drops the matching local binding.
 * request keeps the DoorUserBind under the command serial so the success handler can look it up by
 * the event's serial. The local deletion uses the binding's extAddr and authorizedId. handle then
 * unregisters this request and passes the result code to the listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除网关绑定的用户
 */
public class BleLockDeleteUserRequest extends BaseRequest {

    private OnBleLockDeleteUserListener onBleLockDeleteUserListener;

    /**
     * Pending deletions keyed by command serial. An entry is removed only when a successful event
     * for that serial is handled.
     */
    private Map<Long, DoorUserBind> mDoorUserBindMap = new HashMap<>();

    public interface OnBleLockDeleteUserListener {
        void onDeleteResult(int result);
    }

    public OnBleLockDeleteUserListener getOnBleLockDeleteUserListener() {
        return onBleLockDeleteUserListener;
    }

    public void setOnBleLockDeleteUserListener(OnBleLockDeleteUserListener onBleLockDeleteUserListener) {
        this.onBleLockDeleteUserListener = onBleLockDeleteUserListener;
    }

    /**
     * 删除门锁用户
     */
    public void request(DoorUserBind doorUserBind,long serial) {
        cmd = 243;
        Command command = CommandFactory.createDeleteDoorUserCommand(mContext, doorUserBind,serial);
        mDoorUserBindMap.put(command.getSerial(), doorUserBind);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        // The success callback still checks isSuccess. When it is false, the map entry stays and
        // no local row is deleted.
        if (baseEvent.isSuccess()) {
            DoorUserBind doorUserBind = mDoorUserBindMap.remove(baseEvent.getSerial());
            if (doorUserBind != null) {
                DoorUserBindDao.getInstance().deleteDoorUser(doorUserBind.getExtAddr(), doorUserBind.getAuthorizedId());
            }
        }
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (baseEvent != null && onBleLockDeleteUserListener != null) {
            onBleLockDeleteUserListener.onDeleteResult(baseEvent.getResult());
        }
    }

}
