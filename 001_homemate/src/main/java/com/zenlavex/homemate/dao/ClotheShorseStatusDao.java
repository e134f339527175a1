package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * 晾衣架状态 (table clotheShorseStatus), one row per deviceId.
 */
public class ClotheShorseStatusDao extends AbstractBaseDao<ClotheShorseStatus> {

    public ClotheShorseStatusDao() {
        tableName = "clotheShorseStatus";
    }

    /**
     * Writes the online column alone; the bean does not carry it.
     */
    public void updClotheShorseOnline(String deviceId, int online) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {deviceId};
        ContentValues values = new ContentValues();
        values.put("online", online);
        super.updateColumn(values, whereClause, whereArgs);
    }

    @Override
    public void insertData(ClotheShorseStatus status) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {status.getDeviceId()};
        super.insertData(status, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(ClotheShorseStatus status) {
        ContentValues values = getBaseContentValues(status);
        values.put("deviceId", status.getDeviceId());
        values.put("motorState", status.getMotorState());
        values.put("motorStateTime", status.getMotorStateTime());
        values.put("motorPosition", status.getMotorPosition());
        values.put("motorPositionTime", status.getMotorPositionTime());
        values.put("lightingState", status.getLightingState());
        values.put("lightingStateTime", status.getLightingStateTime());
        values.put("sterilizingState", status.getSterilizingState());
        values.put("sterilizingStateTime", status.getSterilizingStateTime());
        values.put("heatDryingState", status.getHeatDryingState());
        values.put("heatDryingStateTime", status.getHeatDryingStateTime());
        values.put("windDryingState", status.getWindDryingState());
        values.put("windDryingStateTime", status.getWindDryingStateTime());
        values.put("mainSwitchState", status.getMainSwitchState());
        values.put("mainSwitchStateTime", status.getMainSwitchStateTime());
        values.put("exceptionInfo", status.getExceptionInfo());
        values.put("exceptionInfoTime", status.getExceptionInfoTime());
        return values;
    }

    @Override
    public ClotheShorseStatus getSingleData(Cursor cursor) {
        ClotheShorseStatus status = new ClotheShorseStatus();
        setCommonEnd(cursor, status);
        status.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        status.setMotorState(cursor.getString(cursor.getColumnIndex("motorState")));
        status.setMotorStateTime(cursor.getString(cursor.getColumnIndex("motorStateTime")));
        status.setMotorPosition(cursor.getInt(cursor.getColumnIndex("motorPosition")));
        status.setMotorPositionTime(cursor.getString(cursor.getColumnIndex("motorPositionTime")));
        status.setLightingState(cursor.getString(cursor.getColumnIndex("lightingState")));
        status.setLightingStateTime(cursor.getString(cursor.getColumnIndex("lightingStateTime")));
        status.setSterilizingState(cursor.getString(cursor.getColumnIndex("sterilizingState")));
        status.setSterilizingStateTime(cursor.getString(cursor.getColumnIndex("sterilizingStateTime")));
        status.setHeatDryingState(cursor.getString(cursor.getColumnIndex("heatDryingState")));
        status.setHeatDryingStateTime(cursor.getString(cursor.getColumnIndex("heatDryingStateTime")));
        status.setWindDryingState(cursor.getString(cursor.getColumnIndex("windDryingState")));
        status.setWindDryingStateTime(cursor.getString(cursor.getColumnIndex("windDryingStateTime")));
        status.setMainSwitchState(cursor.getString(cursor.getColumnIndex("mainSwitchState")));
        status.setMainSwitchStateTime(cursor.getString(cursor.getColumnIndex("mainSwitchStateTime")));
        status.setExceptionInfo(cursor.getString(cursor.getColumnIndex("exceptionInfo")));
        status.setExceptionInfoTime(cursor.getString(cursor.getColumnIndex("exceptionInfoTime")));
        return status;
    }
}
