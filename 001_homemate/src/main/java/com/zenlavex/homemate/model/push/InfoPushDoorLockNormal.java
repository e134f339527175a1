package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;

/**
 * 门锁普通消息（开锁、关锁等）处理类：只进消息列表，不弹框
 */
public class InfoPushDoorLockNormal extends InfoPushPropertyReportInfo {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.device.smartlock.LockRecordActivity");
        setMsgSchemeUrl("com.zenlavex.homemate.device.smartlock.LockRecordActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
