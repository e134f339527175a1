package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 传感器每月平均浓度数据 (table sensorDataMonth).
 */
public class AvgConcentrationMonthDao extends AbstractBaseDao<AvgConcentrationMonth> {

    public AvgConcentrationMonthDao() {
        tableName = "sensorDataMonth";
    }

    /**
     * The months of the device, newest first.
     */
    public List<AvgConcentrationMonth> selAvgConcentrationMonths(String deviceId, String uid) {
        String whereClause = String.format("%s=? and %s=? order by %s desc", "deviceId", "uid", "month");
        String[] whereArgs = new String[]{deviceId, uid};
        return super.getListData(whereClause, whereArgs);
    }

    @Override
    public void insertData(AvgConcentrationMonth data) {
        // One row per device and month.
        String whereClause = String.format("%s=? and %s=?", "deviceId", "month");
        String[] whereArgs = new String[]{data.getDeviceId(), data.getMonth()};
        super.insertData(data, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(AvgConcentrationMonth data) {
        ContentValues values = getBaseContentValues(data);
        values.put("sensorDataMonthId", data.getAvgConcentrationMonthId());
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
        values.put("month", data.getMonth());
        return values;
    }

    @Override
    public AvgConcentrationMonth getSingleData(Cursor cursor) {
        return new AvgConcentrationMonth(getString(cursor, "uid"), getString(cursor, "userId"),
                getString(cursor, "familyId"), getString(cursor, "deviceId"),
                cursor.getFloat(cursor.getColumnIndex("avgCO")), cursor.getFloat(cursor.getColumnIndex("avgHCHO")),
                cursor.getFloat(cursor.getColumnIndex("avgTemp")), cursor.getFloat(cursor.getColumnIndex("avgHumidity")),
                getInt(cursor, "minCO"), getInt(cursor, "maxCO"), getInt(cursor, "minHCHO"), getInt(cursor, "maxHCHO"),
                getInt(cursor, "minTemp"), getInt(cursor, "maxTemp"), getInt(cursor, "minHumidity"),
                getInt(cursor, "maxHumidity"), getString(cursor, "sensorDataMonthId"), getString(cursor, "month"),
                getInt(cursor, "delFlag"), getLong(cursor, "updateTime"), getLong(cursor, "createTime"));
    }
}
