/*
 * Removes one credential item of a lock user in two phases: it first clears that item on the
 * server through an edit request, and only if the server accepts does it ask the lock over BLE to
 * delete the identity. If the lock refuses, the item's earlier value, read from the local
 * DoorUserBind record before anything is sent, is written back to the server and the lock's error
 * is reported. Fingerprint items finish only when the lock later sends a property report, so the
 * acknowledgement's update time is held until then. A new request or stopRequest first stops every
 * outstanding sub-request.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.DeleteIdentifyRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;

/**
 * 用户删除指纹指纹或者密码
 */

public class BleDeleteIdentifyRequestX {
    /**
     * Receives the final outcome; when null, onSuccess and onFail do nothing.
     */
    OnBleDeleteIdentifyListener onBleDeleteIdentifyListener;

    private DeleteIdentifyRequest bleDeleteIdentifyInfoRequest;
    /**
     * Separate from bleLockEditUserRequest so that cancel can also stop the restore edit that
     * follows a failed lock delete.
     */
    private BleLockEditUserRequest resetEditUserRequest;

    private BleLockEditUserRequest bleLockEditUserRequest;
    private String extAddr;
    /**
     * The item's value before deletion, captured in request and used only to restore the server
     * copy when the lock refuses the delete.
     */
    private String value;
    private int authorizedId;
    public void setOnBleDeleteIdentifyListener(OnBleDeleteIdentifyListener onBleDeleteIdentifyListener) {
        this.onBleDeleteIdentifyListener = onBleDeleteIdentifyListener;
    }

    public void request(final int authorizedId, final String item, String extAddr) {
        this.authorizedId = authorizedId;
        this.extAddr = extAddr;
        // Read before cancel and before any server change, so the restore path has the pre-delete
        // value; when no record exists, value is not updated here.
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        if (doorUserBind != null) {
            value = DoorUserBindHelper.getvalue(doorUserBind, item);
        }

        // Stops the previous run's sub-requests so their late callbacks cannot drive this run.
        cancel();
        requestDeleteItemServer(authorizedId, item, extAddr);
    }



    private void requestDeleteIdentifyInfo(final int authorized, final String item) {
        bleDeleteIdentifyInfoRequest = new DeleteIdentifyRequest();
        bleDeleteIdentifyInfoRequest.setCallback(new DeleteIdentifyRequest.IdentifyCallback() {
            @Override
            public void onDeleteIdentifyInfo(int result, long updateTime) {

                if(result == 0){
                    // Non-fingerprint items are done as soon as the lock acknowledges, while
                    // fingerprints wait for onPropertyReport.
                    if(!DoorUserBindHelper.isFinger(item)){
                        DeviceSettingRequest.setT1UserUpdateTime(extAddr, updateTime);
                        onSuccess(authorized, item);
                    }else {
                        deleteFingerTime = updateTime;
                        MyLogger.hlog().d("等待主动上报的消息");
                    }
                }else {
                    // Uses the authorizedId field set in request, which holds the same id as
                    // authorized.
                    resetItemServer(authorizedId, item, value, result);
                }
            }

            @Override
            public void onPropertyReport(int status, String reportedItem, long updateTime) {
                // The time saved from the earlier acknowledgement is stored, not this report's
                // updateTime. A non-zero status is handled like a refused delete.
                if(status == 0){
                    DeviceSettingRequest.setT1UserUpdateTime(extAddr, deleteFingerTime);
                    onSuccess(authorized, reportedItem);
                }else {
                    resetItemServer(authorizedId, reportedItem, value, status);
                }
            }
        });
        bleDeleteIdentifyInfoRequest.deleteIdentify(authorized, item);
    }

    private void requestDeleteItemServer(final int authorizedId, final String item, String extAddr) {
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                if(result == 0){
                    requestDeleteIdentifyInfo(authorizedId, item);
                }else{
                    onFail(FailType.SERVER, result);
                }
            }
        });
        // The empty value clears the item on the server before the lock is touched; only result 0
        // moves on to the BLE delete.
        bleLockEditUserRequest.request(doorUserBind, item, "",0);
    }

    private void resetItemServer(final int authorizedId, final String item, final String value, final int result) {
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        resetEditUserRequest = new BleLockEditUserRequest();
        resetEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int restoreResult) {
                MyLogger.hlog().d("删除失败，恢复"+item + "名字结果为:" + restoreResult);
                // Reported as a BLE failure with the lock's original code whatever restoreResult
                // is, so the listener cannot tell whether the restore worked.
                onFail(FailType.BLE, result);
            }
        });
        resetEditUserRequest.request(doorUserBind, item, value,0);
    }

    public void onSuccess(int authorizedId, String item) {
        if (onBleDeleteIdentifyListener != null) {
            onBleDeleteIdentifyListener.onSuccess(authorizedId, item);
        }
    }

    public void onFail(FailType type, int errorCode) {
        if (onBleDeleteIdentifyListener != null) {
            onBleDeleteIdentifyListener.onFail(type,errorCode);
        }
    }

    /**
     * Each of the three sub-requests is stopped and dropped, so a later cancel or request does not
     * touch it again.
     */
    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleDeleteIdentifyInfoRequest != null) {
            bleDeleteIdentifyInfoRequest.stopProcessResult();
            bleDeleteIdentifyInfoRequest = null;
        }
        if (resetEditUserRequest != null) {
            resetEditUserRequest.stopProcessResult();
            resetEditUserRequest = null;
        }
    }

    /**
     * 停止执行请求并清理资源。
     */
    public void stopRequest() {
        cancel();
        // Clearing the listener turns any callback still in flight into a no-op.
        onBleDeleteIdentifyListener = null;
    }
    public interface OnBleDeleteIdentifyListener {
        void onSuccess(int authorizedId, String item);
        void onFail(FailType type, int errorCode);
    }
    /**
     * Update time from the lock's acknowledgement of a fingerprint delete, kept until the property
     * report arrives and then stored for extAddr.
     */
    private long deleteFingerTime;
}
