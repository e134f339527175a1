package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;

/**
 * 遥控学习的结果（cmd 63）：学习到的 deviceIr 或万能遥控的 kkIr。
 */
public class AddIrKeyEvent extends BaseEvent {

    private DeviceIr deviceIr;
    private KKIr kkIr;

    public AddIrKeyEvent(int cmd, long serial, int result, DeviceIr deviceIr, KKIr kkIr) {
        super(cmd, serial, result);
        this.deviceIr = deviceIr;
        this.kkIr = kkIr;
    }

    public DeviceIr getDeviceIr() {
        return deviceIr;
    }

    public KKIr getKkIr() {
        return kkIr;
    }
}
