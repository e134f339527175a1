package com.zenlavex.homemate.bo.lock.response;

import com.zenlavex.homemate.bo.lock.request.BleUserSync.BleUser;

import java.util.List;

/**
 * Reply to the user sync command: the users changed since the time sent, and the time of this
 * sync (inherited timestamp).
 */
public class BleUserSyncResponse extends BaseBleResponse {
    private List<BleUser> data;

    public List<BleUser> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BleUserSyncResponse{" + "data=" + data + "} " + super.toString();
    }
}
