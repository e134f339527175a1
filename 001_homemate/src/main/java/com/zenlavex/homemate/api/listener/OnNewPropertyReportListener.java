package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * Property reports of devices (cmd 42).
 */
public interface OnNewPropertyReportListener {

    void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData);
}
