/*
 * Asks the lock for the users changed since the update time cached for the given uid. The reply's
 * user list is turned into BleUserAuth entries, and the reply timestamp is passed to the callback
 * with the status. The callback always gets a list, never null; it is empty when there is no reply
 * or no users. The timestamp is 0 when there is no reply.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.request.BleUserSync.BleUser;
import com.zenlavex.homemate.bo.lock.request.BleUserSync.BleUserAuth;
import com.zenlavex.homemate.bo.lock.response.BleUserSyncResponse;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户同步
 */
public class UserSyncRequest extends BleRequest<BleUserSyncResponse> {

    public interface UserSyncCallback {
        /**
         * 用户同步结果
         *
         * @param status        状态码
         * @param updateTime    时间戳
         * @param bleUserAuthes 认证者信息列表
         */
        void onUserSync(int status, long updateTime, List<BleUserAuth> bleUserAuthes);
    }

    private UserSyncCallback callback;

    public void syncUsers(String uid) {
        // Sending the cached update time lets the lock return only changes after that point.
        doRequestAsync(this, BleCmdBuilder.buildUserSyncCmd(DeviceInfoCache.getUpdateTime(uid)));
    }

    protected void handleResult(int status, BleUserSyncResponse response) {
        List<BleUser> users = new ArrayList<>();
        List<BleUserAuth> bleUserAuthes = new ArrayList<>();
        long time = 0;
        // An empty user list skips the conversion, but the timestamp below is still read from the
        // reply.
        if (response != null && !CollectionUtils.isEmpty(response.getData())) {
            users.addAll(response.getData());
            for (BleUser user : users) {
                BleUserAuth bleUserAuth = new BleUserAuth();
                // Each user's id becomes the authorized id and its identify value is copied
                // unchanged. Two returned users give two entries in the same order.
                bleUserAuth.setAuthorizedId(user.getId());
                bleUserAuth.setIdentify(user.getIdentify());
                bleUserAuthes.add(bleUserAuth);
            }
        }
        if (response != null) {
            // Read separately from the user list, so a reply with no users still returns the
            // lock's timestamp.
            time = response.getTimestamp();
        }

        if (callback != null) {
            callback.onUserSync(status, time, bleUserAuthes);
        }
    }

    public void setCallback(UserSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMainThreadResult(int status, BleUserSyncResponse result) {
        handleResult(status, result);
    }
}
