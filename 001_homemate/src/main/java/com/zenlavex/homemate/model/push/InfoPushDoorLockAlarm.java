/*
 * Handles door lock alarm pushes. After the parent class processes the property report, it sets
 * the notification and message activities, shows the dialog inside the app but not after entering
 * it, and fills in a missing device id from the payload. For a BLE lock it switches the message
 * target to SmartLockActivity and asks BleLockRecordObserver to check for records not yet pulled.
 */
package com.zenlavex.homemate.model.push;

import android.text.TextUtils;

import com.zenlavex.homemate.ble.record.BleLockRecordObserver;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;

/**
 * 门锁报警信息处理类
 */
public class InfoPushDoorLockAlarm extends InfoPushPropertyReportInfo {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(true);
        PayloadData payloadData = getPayloadData();
        String msgUrl = "com.zenlavex.homemate.device.smartlock.LockRecordActivity";
        String deviceId = getDeviceId();
        // The payload device id is used only when the message has none, and it is written back so
        // later getDeviceId calls, including the one in InfoPush, see it.
        if (TextUtils.isEmpty(deviceId) && payloadData != null) {
            deviceId = payloadData.getDeviceId();
            setDeviceId(deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            Device device = DeviceDao.getInstance().getDevice(deviceId);
            if (ProductManager.isBLELock(device)) {
                msgUrl = "com.zenlavex.homemate.device.smartlock.SmartLockActivity";
                setMsgActivityUrl(msgUrl);
                //检测是否有未拉取的蓝牙锁记录
                BleLockRecordObserver.getInstance().checkBleLockStatusChange(FamilyManager.getCurrentFamilyId(), device);
            }
        }
        // The scheme URL stays LockRecordActivity unless the device is a BLE lock, where it
        // becomes SmartLockActivity, the same value as the message activity URL.
        setMsgSchemeUrl(msgUrl);
    }
}
