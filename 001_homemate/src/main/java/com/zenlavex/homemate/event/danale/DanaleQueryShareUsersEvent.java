package com.zenlavex.homemate.event.danale;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.danale.DeviceShareBean;

/**
 * 查询大拿分享用户的结果（cmd 198）。
 */
public class DanaleQueryShareUsersEvent extends BaseEvent {

    private DeviceShareBean deviceShareBean;

    public DanaleQueryShareUsersEvent(int cmd, long serial, int result, DeviceShareBean deviceShareBean) {
        super(cmd, serial, result);
        this.deviceShareBean = deviceShareBean;
    }

    public DeviceShareBean getDeviceShareBean() {
        return deviceShareBean;
    }
}
