/*
 * Carries a list of hourly sensor data, plus a data type, with BaseEvent's command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorHourData;

import java.util.List;

public class SensorAverageEvent extends BaseEvent{

    private List<SensorHourData> dataList;
    /**
     * The constructor does not set this field; it stays 0 until setDataType is called.
     */
    private int dataType;

    public SensorAverageEvent(int cmd, long serial, int result, List<SensorHourData> dataList) {
        super(cmd, serial, result);
        this.dataList = dataList;
    }


    public List<SensorHourData> getDataList() {
        return dataList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

}
