/*
 * Sends one field edit for a lock user to the server, using the record read from the local DAO for
 * extAddr and authorizedId. Result 0 is reported as success, and any other code as an HTTP
 * failure. Each request first stops the previous edit, so only the latest result reaches the
 * listener.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;

/**
 * 在服务器编辑门锁用户的信息。
 */

public class BleEditUserRequestX {
    OnBleEditUserListener onBleEditUserListener;

    BleLockEditUserRequest bleLockEditUserRequest;



    public void setOnBleEditUserListener(OnBleEditUserListener onBleEditUserListener) {
        this.onBleEditUserListener = onBleEditUserListener;
    }

    public void request(String extAddr, int authorizedId, String item, String value) {
        cancel();
        requestEditBleUserServer(extAddr, authorizedId, item, value);
    }

    private void requestEditBleUserServer(String extAddr, final int authorizedId, String item, String value){
        // When no local record matches, null is passed on to the edit request.
        DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorizedId);
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                if(result == 0){
                    onSuccess(authorizedId);
                }else{
                    // Tagged HTTP, while the delete classes tag their server edit failures as
                    // SERVER.
                    onFail(FailType.HTTP, result);
                }
            }
        });
        bleLockEditUserRequest.request(doorUserBind,item,value,0);
    }



    public void onSuccess(int authorizedId) {
        if (onBleEditUserListener != null) {
            onBleEditUserListener.onSuccess(authorizedId);
        }
    }

    public void onFail(FailType type, int errorCode) {
        if (onBleEditUserListener != null) {
            onBleEditUserListener.onFail(type,errorCode);
        }
    }

    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
    }

    /**
     * 停止执行请求并清理资源。
     */
    public void stopRequest() {
        cancel();
        // Clearing the listener turns a result still in flight into a no-op.
        onBleEditUserListener = null;
    }

    public interface OnBleEditUserListener {
        void onSuccess(int authorizedId);

        void onFail(FailType type, int errorCode);
    }
}
