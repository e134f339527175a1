/*
 * Sends the command built by BleCmdBuilder.buildStopCmd through the BleRequest base class and
 * reports the main-thread result to a single UserListener as status, user id and timestamp.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

public class UserRequester extends BleRequest<BaseBleResponse> {

    private UserListener listener;

    public void requestUsers() {
        doRequestAsync(this, BleCmdBuilder.buildStopCmd());
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unused")
    public interface UserListener {
        void onAddUser(int operate, int userId, long serial);
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse result) {
        notifyUserAdded(status, result);
    }

    /**
     * A null result gives the listener 0 for both userId and timestamp; with no listener set, the
     * result is dropped.
     */
    protected void notifyUserAdded(int status, BaseBleResponse result) {
        int userId = 0;
        long timeStamp = 0;
        if (result != null) {
            userId = result.getUserId();
            timeStamp = result.getTimestamp();
        }
        if (listener != null) {
            listener.onAddUser(status, userId, timeStamp);
        }
    }
}
