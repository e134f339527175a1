/*
 * Maps SensorData objects to and from the sensorDataLast table through AbstractBaseDao, which
 * supplies getData, insertData and the common columns. Lookups by one or several uids consider
 * only rows whose delFlag is 0 and sort them newest timestamp first. insertData hands the base
 * class a uid condition along with the object. getContentValues and getSingleData mirror each
 * other column by column.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.SensorData;

/**
 * 传感器数据Dao
 */
public class SensorDataDao extends AbstractBaseDao {
    /**
     * 构造方法
     */
    public SensorDataDao() {
        tableName = "sensorDataLast";
    }

    /**
     * 根据uid获取传感器数据
     *
     * @param uid 设备uid
     */
    public SensorData selSensorDataByUid(String uid) {
        // Delegates with a one-element array. A null uid therefore becomes the string "null"
        // through String.valueOf rather than an SQL NULL.
        return selSensorDataByUids(new String[]{uid});
    }

    /**
     * 根据uid获取传感器数据
     *
     * @param uids 设备uid
     */
    public SensorData selSensorDataByUids(String[] uids) {
        // Only a null array returns early; an empty array still runs a query, with an empty IN
        // list.
        if(uids == null){
            return null;
        }
        StringBuilder placeholders = new StringBuilder();
        int length = uids.length;
        // The extra last slot holds the delFlag value, which is bound after all the uid
        // placeholders.
        String[] args = new String[length + 1];
        for(int i = 0; i < length; i++){
            placeholders.append("?");
            args[i] = String.valueOf(uids[i]);
            // A comma follows every placeholder except the last. For uids {"a","b"} this gives
            // "?,?" and args {"a","b","0"}.
            if(i < length-1){
                placeholders.append(",");
            }
        }
        args[length] = "0";
        // The cast is needed because this class extends the base type without a type argument.
        return (SensorData) super.getData("uid in (" + placeholders.toString()
                + ") and delFlag =? order by timestamp desc", args);
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Passes the base class a where clause on uid, bound to this object's uid, together with
        // the object.
        super.insertData(baseBo, String.format("%s=? ", "uid"), new String[]{baseBo.getUid()});
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        ContentValues values = getBaseContentValues(baseBo);
        // An object of any other BaseBo type gets only the base columns.
        if (baseBo instanceof SensorData) {
            SensorData sensorData = (SensorData) baseBo;
            values.put("sensorDataLastId", sensorData.getSensorDataLastId());
            values.put("uid", sensorData.getUid());
            values.put("deviceId", sensorData.getDeviceId());
            values.put("timestamp", sensorData.getTimestamp());
            values.put("batteryValue", sensorData.getBatteryValue());
            values.put("coConcentration", sensorData.getCoConcentration());
            values.put("hchoConcentration", sensorData.getHchoConcentration());
            values.put("temperature", sensorData.getTemperature());
            values.put("humidity", sensorData.getHumidity());
            values.put("alarmStatus", sensorData.getAlarmStatus());
        }
        return values;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        SensorData sensorData = new SensorData();
        String sensorDataLastId = cursor.getString(cursor.getColumnIndex("sensorDataLastId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        // timestamp is read as an int, and so is every numeric reading below.
        int timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        int batteryValue = cursor.getInt(cursor.getColumnIndex("batteryValue"));
        int coConcentration = cursor.getInt(cursor.getColumnIndex("coConcentration"));
        int hchoConcentration = cursor.getInt(cursor.getColumnIndex("hchoConcentration"));
        int temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
        int humidity = cursor.getInt(cursor.getColumnIndex("humidity"));
        int alarmStatus = cursor.getInt(cursor.getColumnIndex("alarmStatus"));

        sensorData.setSensorDataLastId(sensorDataLastId);
        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);
        return sensorData;
    }
}
