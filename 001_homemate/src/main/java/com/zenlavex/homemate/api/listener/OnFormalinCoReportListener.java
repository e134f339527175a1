package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;

/**
 * Data and event reports of CO / formaldehyde sensors.
 */
public interface OnFormalinCoReportListener {

    void reporData(SensorDataReportEvent dataReportEvent);

    void reportEvent(SensorReportEvent reportEvent);
}
