/*
 * Device-setting result event that can hold a single DeviceSetting, a list of them, or neither.
 * The three-argument constructor leaves both null, and the four-argument one fills only the single
 * setting. The list is therefore filled only through setDeviceSettings, so a reader must check
 * which of the two the sender set.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceSetting;

import java.util.List;

public class DeviceSettingEvent extends BaseEvent {

    private DeviceSetting deviceSetting;
    private List<DeviceSetting> deviceSettings;

    public DeviceSettingEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }


    public DeviceSettingEvent(int cmd, long serial, int result, DeviceSetting deviceSetting) {
        super(cmd, serial, result);
        this.deviceSetting = deviceSetting;
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSetting> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }
}
