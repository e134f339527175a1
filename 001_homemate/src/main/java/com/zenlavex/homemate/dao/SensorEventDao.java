/*
 * Stores sensor event records, keyed by device uid, in the sensorEvent table: power, device, mute
 * and voice status, brightness and alarm level. Reads go through the base getData and are limited
 * to rows whose delFlag is 0. Writes go through updateListData or through the base insertData with
 * a uid condition, and deleteSensorEvent removes rows by uid using raw SQL. getContentValues and
 * getSingleData must use the same column names, including aramlevel, for a row to round-trip.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器Dao
 */
public class SensorEventDao extends AbstractBaseDao<SensorEvent> {
    private static final String TAG = SensorEventDao.class.getSimpleName();

    /**
     * 构造方法
     */
    public SensorEventDao() {
        tableName = "sensorEvent";
    }

    /**
     * 根据uid获取报警事件
     *
     * @param uid 设备uid
     */
    public SensorEvent selSensorEventByUid(String uid) {
        // Only rows with delFlag 0 are considered.
        return super.getData(String.format("%s=?  and %s=? ", "uid", "delFlag"), new String[]{uid, "0"});
    }

    /**
     * 添加或更新传感器事件
     *
     * @return 受影响的行
     */
    public long updateSensorEventByUid(SensorEvent sensorEvent) {
        List<SensorEvent> sensorEvents = new ArrayList<SensorEvent>();
        // A null event gives an empty list, so updateListData is still called but has nothing to
        // write.
        if (sensorEvent!= null) {
            sensorEvents.add(sensorEvent);
        }
        return updateListData(sensorEvents);
    }

    /**
     * 删除数据
     *
     * @param uid 设备uid
     */
    public void deleteSensorEvent(String uid) {
        // uid作为SQL字符串字面量,转义单引号
        String value = uid == null ? "null" : "'" + uid.replace("'", "''") + "'";
        // For uid ab'c the statement ends in uid='ab''c'. A null uid gives uid=null, which no SQL
        // row matches, so nothing is deleted.
        super.executeSql(String.format("delete from %s where %s=%s", tableName, "uid", value));
    }

    @Override
    public void insertData(SensorEvent sensorEvent) {
        // Existing rows are matched on uid only.
        super.insertData(sensorEvent, String.format("%s=? ", "uid"), new String[]{sensorEvent.getUid()});
    }

    @Override
    public ContentValues getContentValues(SensorEvent sensorEvent) {
        ContentValues values = getBaseContentValues(sensorEvent);
        values.put("uid", sensorEvent.getUid());
        values.put("deviceId", sensorEvent.getDeviceId());
        values.put("powerStatus", sensorEvent.getPowerStatus());
        values.put("deviceStatus", sensorEvent.getDeviceStatus());
        values.put("muteStatus", sensorEvent.getMuteStatus());
        values.put("voiceStatus", sensorEvent.getVoiceStatus());
        values.put("brightness", sensorEvent.getBrightness());
        // The column is spelled aramlevel both here and in getSingleData; renaming only one side
        // breaks reading the value back.
        values.put("aramlevel", sensorEvent.getAlarmLevel());
        return values;
    }

    @Override
    public SensorEvent getSingleData(Cursor cursor) {
        SensorEvent event = new SensorEvent();
        // Fills the common base columns before the event-specific ones.
        setCommonEnd(cursor, event);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int powerStatus = cursor.getInt(cursor.getColumnIndex("powerStatus"));
        int deviceStatus = cursor.getInt(cursor.getColumnIndex("deviceStatus"));
        int muteStatus = cursor.getInt(cursor.getColumnIndex("muteStatus"));
        int voiceStatus = cursor.getInt(cursor.getColumnIndex("voiceStatus"));
        int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
        int alarmlevel = cursor.getInt(cursor.getColumnIndex("aramlevel"));

        event.setUid(uid);
        event.setDeviceId(deviceId);
        event.setPowerStatus(powerStatus);
        event.setDeviceStatus(deviceStatus);
        event.setMuteStatus(muteStatus);
        event.setVoiceStatus(voiceStatus);
        event.setBrightness(brightness);
        event.setAlarmLevel(alarmlevel);
        return event;
    }
}
