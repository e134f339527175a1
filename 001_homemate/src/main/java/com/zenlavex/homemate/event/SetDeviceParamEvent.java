/*
 * Event for a device parameter change, carrying a DeviceSetting with the uid, cmd, serial and
 * result. uid is passed to BaseEvent and also kept in this class. setUid and getUid work only on
 * the local copy.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceSetting;

/**
 * @Description 设备参数变更事件
 */
public class SetDeviceParamEvent extends BaseEvent {

    private String uid;

    private DeviceSetting deviceSetting;

    public SetDeviceParamEvent(String uid, DeviceSetting deviceSetting, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
        this.uid = uid;
        this.deviceSetting = deviceSetting;
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Leaves out super.toString(), so cmd, serial and result do not appear in the text.
     */
    @Override
    public String toString() {
        return "SetDeviceParamEvent{" +
                "uid='" + uid + '\'' +
                ", deviceSetting=" + deviceSetting +
                '}';
    }
}
