/*
 * Sends a delete-user command built from deleteType and passes the resulting status and reply
 * timestamp to DeleteUserCallback on the main thread, parsed from the base class's event path into
 * BaseBleResponse.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 介绍：删除门锁用户
 */
public class DeleteUserRequest extends BleRequest<BaseBleResponse> {

    public void deleteUser(int deleteType) {
        doRequestAsync(this, BleCmdBuilder.buildQueryUserCmd(deleteType));
    }

    private DeleteUserCallback listener;

    public void setListener(DeleteUserCallback listener) {
        this.listener = listener;
    }

    //删除用户指令结果
    protected void onDeleteUserResult(int status, BaseBleResponse response) {
        // Timestamp stays 0 when no response could be parsed.
        long timestamp = 0;
        if (response != null) {
            timestamp = response.getTimestamp();
        }
        if (listener != null) {
            listener.onDeleteUser(status, timestamp);
        }
    }

    /**
     * 向主线程发消息
     *
     * @param mac
     * @param serial
     * @param status
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        // Local failures and timeouts are posted with command code 8.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(8);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        onDeleteUserResult(status, response);
    }


    public interface DeleteUserCallback {
        void onDeleteUser(int userId, long timestamp);
    }
}
