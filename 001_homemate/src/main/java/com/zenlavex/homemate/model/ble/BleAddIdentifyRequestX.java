/*
 * Adds a fingerprint or password credential to a BLE door lock for a bound user, then records it
 * on the server, removing it from the lock again if a later step fails. For a password, a
 * successful lock write leads straight to the server edit. For a fingerprint, a successful lock
 * write only registers this object for property reports, and the server edit starts once a report
 * with status 0 arrives. A server rejection, or a fingerprint report with status 1, starts a
 * delete on the lock, and the failure reaches the listener only after that delete answers. Each
 * add calls cancel first, so an instance holds at most one live add request and one live edit
 * request.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.BlePropertyReport;
import com.zenlavex.homemate.ble.IdentifyInfoRequester;
import com.zenlavex.homemate.ble.DeleteIdentifyRequest;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;

public class BleAddIdentifyRequestX implements com.zenlavex.homemate.ble.listener.OnAddFingerReportListener {

    DoorUserBind doorUserBind;
    private IdentifyInfoRequester bleAddIdentifyInfoRequest;
    private DeleteIdentifyRequest bleDeleteIdentifyInfoRequest;
    private BleLockEditUserRequest bleLockEditUserRequest;

    OnBleAddIdentifyListener onBleAddIdentifyListener;
    OnAddFingerReportListener onAddFingerReportListener;

    /**
     * These three fields are kept for the fingerprint flow, because the server edit or the
     * rollback runs later from onPropertyReport rather than inside addFinger.
     */
    private int authorized;
    private String fingerName;
    private String fingerItem;

    public BleAddIdentifyRequestX(DoorUserBind doorUserBind) {
        this.doorUserBind = doorUserBind;
    }

    public void setDoorUserBind(DoorUserBind doorUserBind) {
        this.doorUserBind = doorUserBind;
    }

    public void setOnBleAddIdentifyListener(OnBleAddIdentifyListener onBleAddIdentifyListener) {
        this.onBleAddIdentifyListener = onBleAddIdentifyListener;
    }

    public void setOnAddFingerReportListener(OnAddFingerReportListener onAddFingerReportListener) {
        this.onAddFingerReportListener = onAddFingerReportListener;
    }

    public void addFinger(int authorized, final String fingerItem, final String fingerName) {
        // Stops result handling on any earlier add or edit request and drops a stale report
        // registration, so old callbacks cannot act on the new add.
        cancel();
        bleAddIdentifyInfoRequest = new IdentifyInfoRequester();
        bleAddIdentifyInfoRequest.setListener(new IdentifyInfoRequester.IdentifyInfoListener() {

            @Override
            public void onAddIdentifyInfo(int result, int authorizedId, long updateTime) {
                // The authorizedId and updateTime given here are not used; the timestamp for the
                // server comes later from the enrolment report.
                if (result == 0) {
                    // 添加蓝牙注册数据成功，等待指纹录入上报
                    BlePropertyReport.getInstance().registerPropertyReport(BleAddIdentifyRequestX.this);
                } else {
                    BleAddIdentifyRequestX.this.onFail(FailType.BLE, result);
                }
            }
        });
        // These are stored before the lock request is sent, so they are in place whenever the
        // enrolment report arrives.
        this.authorized = authorized;
        this.fingerItem = fingerItem;
        this.fingerName = fingerName;
        bleAddIdentifyInfoRequest.requestIdentifyInfo(authorized, fingerItem);
    }

    public void addPwd(int authorized, final String item, final String pwd, final String itemName) {
        requestAddIdentifyBle(authorized, item, pwd, itemName);
    }

    //添加锁相关信息
    private void requestAddIdentifyBle(int authorized, final String item, final String pwd, final String itemName) {
        cancel();
        bleAddIdentifyInfoRequest = new IdentifyInfoRequester();
        bleAddIdentifyInfoRequest.setListener(new IdentifyInfoRequester.IdentifyInfoListener() {

            @Override
            public void onAddIdentifyInfo(int result, int authorizedId, long updateTime) {
                if (result == 0) {
                    // The lock's updateTime is sent to the server and, if the server accepts,
                    // saved locally as the lock's update time.
                    requestAddPwdServer(doorUserBind, item, itemName, updateTime);
                } else {
                    BleAddIdentifyRequestX.this.onFail(FailType.BLE, result);
                }
            }
        });
        bleAddIdentifyInfoRequest.requestIdentifyInfoWith(authorized, item, pwd);
    }

    //把信息添加到服务器
    private void requestAddPwdServer(DoorUserBind doorUserBind, final String item, String itemName, final long time) {
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int resultCode) {
                if (resultCode == 0) {
                    //更新锁信息更新时间保存到本地
                    Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", doorUserBind.getExtAddr());
                    if (device != null) {
                        DeviceInfoCache.saveUpdateTime(device.getBlueExtAddr(), time);
                    }
                    // Success reports the binding's authorizedId, not an id returned by the lock.
                    BleAddIdentifyRequestX.this.onSuccess(doorUserBind.getAuthorizedId());
                } else {
                    // On a server error the credential is deleted from the lock, and the server's
                    // result code becomes the reported fail code.
                    requestDeleteIdentifyBle(FailType.SERVER, doorUserBind.getAuthorizedId(), item, resultCode);
                }
            }
        });
        bleLockEditUserRequest.request(doorUserBind, item, itemName, time);
    }

    /**
     * The failure is passed on with the caller's type and code whatever retCode the delete
     * returns; retCode is only logged.
     */
    private void requestDeleteIdentifyBle(FailType failType, int authorizedId, final String itemName, final int failCode) {
        bleDeleteIdentifyInfoRequest = new DeleteIdentifyRequest();
        bleDeleteIdentifyInfoRequest.setCallback(new DeleteIdentifyRequest.IdentifyCallback() {
            @Override
            public void onDeleteIdentifyInfo(int retCode, long time) {
                MyLogger.hlog().d("添加" + itemName + "失败，恢复结果:" + retCode);
                if (doorUserBind != null) {
                    //保存T1用户信息更新时间点
                    DeviceSettingRequest.setT1UserUpdateTime(doorUserBind.getExtAddr(), time);
                }
                BleAddIdentifyRequestX.this.onFail(failType, failCode);
                // Result handling stops after the first delete answer, so onFail fires once per
                // rollback.
                bleDeleteIdentifyInfoRequest.stopProcessResult();
            }

            @Override
            public void onPropertyReport(int resultCode, String identifyId, long time) {

            }
        });
        bleDeleteIdentifyInfoRequest.deleteIdentify(authorizedId, itemName);
    }

    public void onSuccess(int authorizedId) {
        if (onBleAddIdentifyListener != null) {
            onBleAddIdentifyListener.onSuccess(authorizedId);
        }
    }

    public void onFail(FailType failType, int failCode) {
        if (onBleAddIdentifyListener != null) {
            onBleAddIdentifyListener.onFail(failType, failCode);
        }
    }

    private void cancel() {
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleAddIdentifyInfoRequest != null) {
            bleAddIdentifyInfoRequest.stopProcessResult();
            bleAddIdentifyInfoRequest = null;
        }
        // Unregistering runs even when nothing was registered, which keeps cancel usable before
        // any add.
        BlePropertyReport.getInstance().unregisterPropertyReport(this);
    }

    /**
     * The listeners are cleared after cancel, so any callback that still arrives, such as a
     * pending delete answer, reaches no one.
     */
    public void stopRequest() {
        cancel();
        onBleAddIdentifyListener = null;
        onAddFingerReportListener = null;
    }

    @Override
    public void onPropertyReport(AddFingerReport addFingerReport) {
        if (addFingerReport != null) {
            // Statuses other than 0 and 1 change nothing and keep the registration, so later
            // reports still arrive.
            switch (addFingerReport.getStatus()) {
                case 0: {
                    //指纹录入成功，添加指纹到服务器
                    long time = addFingerReport.getTimestamp();
                    // The server edit uses the report's timestamp and the name and item saved in
                    // addFinger.
                    requestAddPwdServer(doorUserBind, fingerItem, fingerName, time);
                    BlePropertyReport.getInstance().unregisterPropertyReport(this);
                }
                break;
                case 1: {
                    MyLogger.hlog().d("指纹录入失败");
                    BlePropertyReport.getInstance().unregisterPropertyReport(this);
                    // The rollback uses the authorized value passed to addFinger as the id, with a
                    // BLE fail type and fail code 1.
                    requestDeleteIdentifyBle(FailType.BLE, authorized, fingerItem, 1);
                }
                break;
                default:
                    break;
            }
        }
        // Every report is forwarded, including null and unhandled statuses, after this object has
        // acted on it.
        if (onAddFingerReportListener != null) {
            onAddFingerReportListener.onPropertyReport(addFingerReport);
        }
    }

    public interface OnBleAddIdentifyListener {
        void onSuccess(int authorizedId);

        void onFail(FailType failType, int failCode);
    }

    public interface OnAddFingerReportListener {
        void onPropertyReport(AddFingerReport addFingerReport);
    }
}
