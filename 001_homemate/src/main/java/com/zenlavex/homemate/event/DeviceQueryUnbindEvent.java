package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;

import java.util.ArrayList;

/**
 * 查询未绑定 wifi 设备的结果（cmd 66）。
 */
public class DeviceQueryUnbindEvent extends BaseEvent {

    private ArrayList<DeviceQueryUnbind> deviceUnbindList;

    public DeviceQueryUnbindEvent(ArrayList<DeviceQueryUnbind> deviceUnbindList, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.deviceUnbindList = deviceUnbindList;
    }

    public ArrayList<DeviceQueryUnbind> getDeviceUnbindList() {
        return deviceUnbindList;
    }
}
