package com.zenlavex.homemate.model.device.deviceProperty;

import com.zenlavex.homemate.bo.device.DevicePropertyStatus;

import java.util.List;

/**
 * 设备属性状态上报的监听
 */
public interface OnDevicePropertyStatusReportListener {

    void onDevicePropertyStatusReport(String uid, String deviceId, List<DevicePropertyStatus> devicePropertyStatuses);
}
