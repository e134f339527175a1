/*
 * Asks the lock side to add a door user. When the reply reports result 0, the doorUserBind object
 * returned in the payload is stored in the local table. The caller supplies the serial for the
 * command. Both success and fail callbacks go through handle, which unregisters this request and
 * then passes the raw result code to the listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

/**
 * 门锁添加用户请求
 */
public class BleLockAddUserRequest extends BaseRequest {

    /**
     * Payload key under which the reply carries the newly created binding as a JSON string.
     */
    public static final String DOOR_USER_BIND = "doorUserBind";
    private OnBleLockAddUserListener onBleLockAddUserListener;

    public interface OnBleLockAddUserListener {
        void onAddResult(int result);
    }

    public void setOnBleLockAddUserListener(OnBleLockAddUserListener onBleLockAddUserListener) {
        this.onBleLockAddUserListener = onBleLockAddUserListener;
    }

    public void request(DoorUserBind doorUserBind, long serial) {
        cmd = 242;
        Command command = CommandFactory.createAddDoorUserCommand(mContext, doorUserBind, serial);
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
        if (baseEvent != null) {
            // Only result 0 counts as an added user. Any other code skips the local insert, even
            // when it arrives through the success callback.
            if (baseEvent.getResult() == 0) {
                JSONObject payloadObject = baseEvent.getPayloadJson();
                if (payloadObject != null) {
                    // optString returns an empty string when the key is missing, so the parse
                    // below never receives null.
                    String doorUserBindJson = payloadObject.optString(DOOR_USER_BIND);
                    DoorUserBind doorUserBind = Json.get().toObject(doorUserBindJson, DoorUserBind.class);
                    MyLogger.hlog().i("收到新创建doorUserBind" + doorUserBind);
                    DoorUserBindDao.getInstance().insertData(doorUserBind);
                }
            }
        }

        if (baseEvent != null && onBleLockAddUserListener != null) {
            onBleLockAddUserListener.onAddResult(baseEvent.getResult());
        }
    }

}
