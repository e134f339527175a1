/*
 * Adds a user to a Bluetooth door lock in two stages: the lock first creates the user through
 * UserRequester, then the authorized id it returns is registered with the server through
 * BleLockAddUserRequest. If the server step fails, the user just created on the lock is deleted
 * again, and the failure is reported as SERVER with the server's code once that delete answers.
 * Each request() first stops result processing of earlier requests, so only the latest chain
 * reports. Results reach the caller through OnBleAddUserListener, which stopRequest() also drops.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.DeleteUserRequest;
import com.zenlavex.homemate.ble.UserRequester;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAddUserRequest;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;

/**
 * 添加用户
 */
public class BleAddUserRequestX {

    /**
     * The in-flight request of each stage is kept so that cancel() can stop its result processing;
     * a new instance replaces it whenever that stage starts.
     */
    UserRequester bleAddUserRequest;
    BleLockAddUserRequest bleLockAddUserRequest;
    DeleteUserRequest bleDeleteUserRequest;

    /**
     * Optional receiver of the final result; every report is skipped while it is null.
     */
    OnBleAddUserListener onBleAddUserListener;

    public void setOnBleAddUserListener(OnBleAddUserListener onBleAddUserListener) {
        this.onBleAddUserListener = onBleAddUserListener;
    }

    public void request(final String name, final String extAddr, final String uid, final String userId) {
        // Cancelling first stops the callbacks of an earlier chain, so two overlapping chains can
        // never both report to the listener.
        cancel();
        requestAddBleUser(name, extAddr, uid, userId);
    }

    /**
     * 向蓝牙门锁申请添加用户
     *
     * @param name    门锁用户名称
     * @param extAddr 门锁扩展地址
     * @param uid     门锁uid
     * @param userId  门锁用户id
     */
    private void requestAddBleUser(final String name, final String extAddr, final String uid, final String userId) {
        bleAddUserRequest = new UserRequester();
        bleAddUserRequest.setListener(new UserRequester.UserListener() {
            @Override
            public void onAddUser(int resultCode, int authorizedId, long updateTime) {
                // Code 0 means the lock created the user, and the authorizedId it returns is used
                // both for the server registration and for any later rollback delete. Any other
                // code is reported as BLE with the lock's own code, and the server is never
                // called.
                if (resultCode == 0) {
                    requestAddBleUserServer(authorizedId, name, extAddr, uid, userId, updateTime);
                } else {
                    onFail(FailType.BLE, resultCode);
                }
            }
        });
        bleAddUserRequest.requestUsers();
    }

    /**
     * 请求删除蓝牙用户
     *
     * @param userId       蓝牙上创建的用户ID,用于删除蓝牙用户
     * @param extAddr      门锁扩展地址，用于门锁更新用户时间缓存
     * @param serverResult 服务器处理结果码
     */
    private void requestDeleteBleUser(final int userId, final String extAddr, final int serverResult) {
        final DeleteUserRequest deleteUserRequest = new DeleteUserRequest();
        bleDeleteUserRequest = deleteUserRequest;
        bleDeleteUserRequest.setListener(new DeleteUserRequest.DeleteUserCallback() {
            @Override
            public void onDeleteUser(int resultCode, long updateTime) {
                MyLogger.hlog().d("the ble delete result is:" + resultCode);
                // The update time is saved before the identity check, so it is stored even when
                // cancel() has since replaced or cleared this request; only the failure report is
                // suppressed then.
                DeviceSettingRequest.setT1UserUpdateTime(extAddr, updateTime);
                if (bleDeleteUserRequest != deleteUserRequest) {
                    return;
                }
                // The caller gets the server's code rather than the delete's, so it learns why the
                // add failed; the delete result is only logged.
                onFail(FailType.SERVER, serverResult);
            }
        });
        bleDeleteUserRequest.deleteUser(userId);
    }

    /**
     * 请求添加门锁用户至服务器
     *
     * @param authorizedId 蓝牙授权id
     * @param name         门锁用户名称
     * @param extAddr      门锁扩展地址
     * @param uid          门锁uid
     * @param userId       门锁用户id
     * @param timestamp    用户更新时间
     */
    private void requestAddBleUserServer(final int authorizedId, final String name, final String extAddr, final String uid, final String userId, final long timestamp) {
        // Builds the binding record from the lock-side id and the caller's identifiers, then
        // attaches the display name before sending it.
        final DoorUserBind doorUserBind = DoorUserBindHelper.getDoorUserBind(authorizedId, extAddr, uid, userId);
        doorUserBind.setName(name);
        bleLockAddUserRequest = new BleLockAddUserRequest();
        bleLockAddUserRequest.setOnBleLockAddUserListener(new BleLockAddUserRequest.OnBleLockAddUserListener() {
            @Override
            public void onAddResult(int resultCode) {
                if (resultCode != 0) {
                    //如果添加用户失败，则删除蓝牙中创建的用户
                    MyLogger.hlog().e("创建用户失败");
                    // Rolls back by deleting the lock user with the same authorizedId; the failure
                    // reaches the caller only when the delete answers.
                    requestDeleteBleUser(authorizedId, extAddr, resultCode);
                } else {
                    // The device is looked up by extAddr, but the timestamp is cached under its
                    // blueExtAddr. If no device matches, caching is skipped and success is still
                    // reported.
                    Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", extAddr);
                    if (device != null) {
                        DeviceInfoCache.saveUpdateTime(device.getBlueExtAddr(), timestamp);
                    }
                    onSuccess(authorizedId);
                }
            }
        });
        bleLockAddUserRequest.request(doorUserBind, timestamp);
    }

    public void onSuccess(int authorizedId) {
        if (onBleAddUserListener != null) {
            onBleAddUserListener.onSuccess(authorizedId);
        }
    }

    public void onFail(FailType failType, int resultCode) {
        if (onBleAddUserListener != null) {
            onBleAddUserListener.onFail(failType, resultCode);
        }
    }


    /**
     * This only stops result processing of the add and delete requests. The listener is kept, so a following
     * request can still report.
     */
    private void cancel() {
        if (bleAddUserRequest != null) {
            bleAddUserRequest.stopProcessResult();
            bleAddUserRequest = null;
        }
        if (bleLockAddUserRequest != null) {
            bleLockAddUserRequest.stopProcessResult();
            bleLockAddUserRequest = null;
        }
        // The delete request has no stop call here. Nulling the field makes its callback fail the
        // identity check, so it stops reporting while still saving its update time.
        bleDeleteUserRequest = null;
    }

    /**
     * 停止添加蓝牙用户
     */
    public void stopRequest() {
        cancel();
        onBleAddUserListener = null;
    }

    public interface OnBleAddUserListener {
        void onSuccess(int authorizedId);

        void onFail(FailType failType, int resultCode);
    }
}
