package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;

import java.util.List;

/**
 * 晾衣架倒计时 (table clotheShorseCountdown), one row per deviceId.
 */
public class ClotheShorseCountdownDao extends AbstractBaseDao<ClotheShorseCountdown> {

    public ClotheShorseCountdownDao() {
        tableName = "clotheShorseCountdown";
    }

    /**
     * Stores the countdown times carried by each full status.
     */
    public void insClotheShorseCountdown(List<ClotheShorseAllStatus> allStatuses) {
        if (allStatuses == null) {
            return;
        }
        for (ClotheShorseAllStatus allStatus : allStatuses) {
            ClotheShorseCountdown countdown = new ClotheShorseCountdown(allStatus.getDeviceId(),
                    allStatus.getLightingTime(), allStatus.getSterilizingTime(),
                    allStatus.getHeatDryingTime(), allStatus.getWindDryingTime());
            countdown.setUid(allStatus.getUid());
            countdown.setUserName(allStatus.getUserName());
            countdown.setUpdateTime(allStatus.getUpdateTime());
            insertData(countdown);
        }
    }

    @Override
    public void insertData(ClotheShorseCountdown countdown) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {countdown.getDeviceId()};
        super.insertData(countdown, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(ClotheShorseCountdown countdown) {
        ContentValues values = getBaseContentValues(countdown);
        values.put("deviceId", countdown.getDeviceId());
        values.put("lightingTime", countdown.getLightingTime());
        values.put("sterilizingTime", countdown.getSterilizingTime());
        values.put("heatDryingTime", countdown.getHeatDryingTime());
        values.put("windDryingTime", countdown.getWindDryingTime());
        return values;
    }

    @Override
    public ClotheShorseCountdown getSingleData(Cursor cursor) {
        ClotheShorseCountdown countdown = new ClotheShorseCountdown();
        setCommonEnd(cursor, countdown);
        countdown.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        countdown.setLightingTime(cursor.getInt(cursor.getColumnIndex("lightingTime")));
        countdown.setSterilizingTime(cursor.getInt(cursor.getColumnIndex("sterilizingTime")));
        countdown.setHeatDryingTime(cursor.getInt(cursor.getColumnIndex("heatDryingTime")));
        countdown.setWindDryingTime(cursor.getInt(cursor.getColumnIndex("windDryingTime")));
        return countdown;
    }
}
