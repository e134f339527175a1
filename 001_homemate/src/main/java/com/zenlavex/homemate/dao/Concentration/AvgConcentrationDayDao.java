package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 传感器每天平均浓度数据 (table sensorDataDay).
 */
public class AvgConcentrationDayDao extends AbstractBaseDao<AvgConcentrationDay> {

    public AvgConcentrationDayDao() {
        tableName = "sensorDataDay";
    }

    /**
     * The days of the device, newest first.
     */
    public List<AvgConcentrationDay> selAvgConcentrationDays(String deviceId, String uid) {
        String whereClause = String.format("%s=? and %s=? order by %s desc", "deviceId", "uid", "day");
        String[] whereArgs = new String[]{deviceId, uid};
        return super.getListData(whereClause, whereArgs);
    }

    @Override
    public void insertData(AvgConcentrationDay data) {
        // One row per device and day.
        String whereClause = String.format("%s=? and %s=?", "deviceId", "day");
        String[] whereArgs = new String[]{data.getDeviceId(), data.getDay()};
        super.insertData(data, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(AvgConcentrationDay data) {
        ContentValues values = getBaseContentValues(data);
        values.put("sensorDataDayId", data.getAvgConcentrationDayId());
        values.put("userId", data.getUserId());
        values.put("familyId", data.getFamilyId());
        values.put("deviceId", data.getDeviceId());
        values.put("avgCO", data.getAvgCO());
        values.put("avgHCHO", data.getAvgHCHO());
        values.put("avgHumidity", data.getAvgHumidity());
        values.put("avgTemp", data.getAvgTemp());
        values.put("minCO", data.getMinCO());
        values.put("maxCO", data.getMaxCO());
        values.put("minHCHO", data.getMinHCHO());
        values.put("maxHCHO", data.getMaxHCHO());
        values.put("minHumidity", data.getMinHumidity());
        values.put("maxHumidity", data.getMaxHumidity());
        values.put("minTemp", data.getMinTemp());
        values.put("maxTemp", data.getMaxTemp());
        values.put("day", data.getDay());
        return values;
    }

    @Override
    public AvgConcentrationDay getSingleData(Cursor cursor) {
        return new AvgConcentrationDay(getString(cursor, "uid"), getString(cursor, "userId"),
                getString(cursor, "familyId"), getString(cursor, "deviceId"),
                cursor.getFloat(cursor.getColumnIndex("avgCO")), cursor.getFloat(cursor.getColumnIndex("avgHCHO")),
                cursor.getFloat(cursor.getColumnIndex("avgTemp")), cursor.getFloat(cursor.getColumnIndex("avgHumidity")),
                getInt(cursor, "minCO"), getInt(cursor, "maxCO"), getInt(cursor, "minHCHO"), getInt(cursor, "maxHCHO"),
                getInt(cursor, "minTemp"), getInt(cursor, "maxTemp"), getInt(cursor, "minHumidity"),
                getInt(cursor, "maxHumidity"), getString(cursor, "sensorDataDayId"), getString(cursor, "day"),
                getInt(cursor, "delFlag"), getLong(cursor, "updateTime"), getLong(cursor, "createTime"));
    }
}
