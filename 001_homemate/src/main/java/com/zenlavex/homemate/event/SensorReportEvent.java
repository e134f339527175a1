/*
 * Wraps one SensorEvent report with command, serial and result; the constructor takes sensorEvent
 * between serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorEvent;

public class SensorReportEvent extends BaseEvent{
    private SensorEvent sensorEvent;

    public SensorReportEvent(int cmd, long serial,SensorEvent sensorEvent, int result) {
        super(cmd, serial, result);
        this.sensorEvent=sensorEvent;
    }

    public SensorEvent getSensorEvent() {
        return sensorEvent;
    }
}
