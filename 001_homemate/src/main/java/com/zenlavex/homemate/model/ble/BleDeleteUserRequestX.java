/*
 * Deletes a lock user first on the server and then on the lock over BLE. A server answer of
 * DATA_NOT_EXIST counts as already deleted, so the local record is removed and the lock delete
 * still runs. If the lock rejects the delete, the server copy is restored by setting delFlag to 0
 * through the record cached in request, and the lock's error is reported as a BLE failure. On
 * success the lock's update time is stored and the local record is deleted before the listener is
 * told.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.DeleteUserRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;

/**
 * 向设备发送删除用户的指令。
 */

public class BleDeleteUserRequestX {
    OnBleDeleteUserListener onBleDeleteUserListener;

    BleLockEditUserRequest bleLockEditUserRequest;
    DeleteUserRequest bleDeleteUserRequest;
    BleLockDeleteUserRequest bleLockDeleteUserRequest;
    /**
     * Snapshot read in request before any deletion; the restore path relies on it because the
     * DATA_NOT_EXIST branch may already have removed the local row.
     */
    private DoorUserBind doorUserBind;
    private String extAddr;
    private int authorizedId;

    public void setOnBleDeleteUserListener(OnBleDeleteUserListener onBleDeleteUserListener) {
        this.onBleDeleteUserListener = onBleDeleteUserListener;
    }

    public void request(final int authorizedId, final String extAddr, String nickName, String number) {
        this.authorizedId = authorizedId;
        this.extAddr = extAddr;
        doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        // Stops the previous run's sub-requests so their callbacks cannot reach this run's
        // listener.
        cancel();

        requestDeleteBleUserServer(authorizedId, extAddr, nickName, number);
    }

    /**
     * 通过蓝牙从锁上删除用户
     */
    private void requestDeleteBleUser(final int authorizedId) {
        bleDeleteUserRequest = new DeleteUserRequest();
        bleDeleteUserRequest.setListener(new DeleteUserRequest.DeleteUserCallback() {
            @Override
            public void onDeleteUser(int result, long updateTime) {

                if(result == 0){
                    // The lock's update time is stored only when the lock accepts the delete.
                    DeviceSettingRequest.setT1UserUpdateTime(extAddr, updateTime);
                    onSuccess(authorizedId);
                }else{
                    requestEditBleUserServer(result);
                }

            }
        });
        bleDeleteUserRequest.deleteUser(authorizedId);
    }

    /**
     * 先在服务器删除用户，成功后再从锁上删除
     */
    private void requestDeleteBleUserServer(final int authorizedId, final String extAddr, String nickName, String number) {
        // Built from the caller's nickName and number instead of the DAO, so the server delete can
        // still be sent when no local record exists.
        DoorUserBind doorUserBind = DoorUserBindHelper.getDoorUserBind(authorizedId, extAddr, nickName, number);
        bleLockDeleteUserRequest = new BleLockDeleteUserRequest();
        bleLockDeleteUserRequest.setOnBleLockDeleteUserListener(new BleLockDeleteUserRequest.OnBleLockDeleteUserListener() {
            @Override
            public void onDeleteResult(int result) {

                //26 按已经被删除处理
                if(result  == ErrorCode.DATA_NOT_EXIST){
                    //本地将数据清空。
                    DoorUserBindDao.getInstance().deleteDoorUser(extAddr, authorizedId);
                    // From here the flow continues to the BLE delete exactly as after a server
                    // success.
                    result = 0;
                }
                if(result != 0){
                    MyLogger.hlog().e("删除用户失败");
                    onFail(FailType.SERVER, result);
                }else{
                    requestDeleteBleUser(authorizedId);
                }
            }
        });
        bleLockDeleteUserRequest.request(doorUserBind, 0);
    }

    /**
     * 锁上删除失败时，在服务器恢复该用户（delFlag 置 0）。
     *
     * @param result 蓝牙删除的结果码
     */
    private void requestEditBleUserServer(final int result) {
        if(doorUserBind == null){
            MyLogger.hlog().d("删除用户失败,本地数据为空，直接返回");
            onFail(FailType.BLE, result);
            return;
        }
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int restoreResult) {
                MyLogger.hlog().d("删除用户失败，服务器恢复结果为:" + restoreResult);
                // The lock's original code is reported whatever restoreResult is, so the listener
                // cannot tell whether the restore worked.
                onFail(FailType.BLE, result);
            }
        });
        bleLockEditUserRequest.request(doorUserBind,"delFlag", 0,0);
    }




    public void onSuccess(int authorizedId) {
        //删除用户后同时删除本地数据
        DoorUserBindDao.getInstance().deleteDoorUser(extAddr, authorizedId);
        if (onBleDeleteUserListener != null) {
            onBleDeleteUserListener.onSuccess(authorizedId);
        }
    }

    public void onFail(FailType type, int errorCode) {
        if (onBleDeleteUserListener != null) {
            onBleDeleteUserListener.onFail(type,errorCode);
        }
    }

    /**
     * Each sub-request is stopped and set to null, so repeated calls are harmless.
     */
    private void cancel() {
        if (bleLockDeleteUserRequest != null) {
            bleLockDeleteUserRequest.stopProcessResult();
            bleLockDeleteUserRequest = null;
        }

        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }

        if (bleDeleteUserRequest != null) {
            bleDeleteUserRequest.stopProcessResult();
            bleDeleteUserRequest = null;
        }
    }

    /**
     * 停止执行请求并清理资源。
     */
    public void stopRequest() {
        cancel();
        // Clearing the listener turns any callback still in flight into a no-op.
        onBleDeleteUserListener = null;
    }

    public interface OnBleDeleteUserListener {
        void onSuccess(int authorizedId);

        void onFail(FailType type, int errorCode);
    }
}
