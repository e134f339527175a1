package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 传感器每周平均浓度数据 (table sensorDataWeek).
 */
public class AvgConcentrationWeekDao extends AbstractBaseDao<AvgConcentrationWeek> {

    public AvgConcentrationWeekDao() {
        tableName = "sensorDataWeek";
    }

    /**
     * The weeks of the device, newest first.
     */
    public List<AvgConcentrationWeek> selAvgConcentrationWeeks(String deviceId, String uid) {
        String whereClause = String.format("%s=? and %s=? order by %s desc", "deviceId", "uid", "week");
        String[] whereArgs = new String[]{deviceId, uid};
        return super.getListData(whereClause, whereArgs);
    }

    @Override
    public void insertData(AvgConcentrationWeek data) {
        // One row per device and week.
        String whereClause = String.format("%s=? and %s=?", "deviceId", "week");
        String[] whereArgs = new String[]{data.getDeviceId(), data.getWeek()};
        super.insertData(data, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(AvgConcentrationWeek data) {
        ContentValues values = getBaseContentValues(data);
        values.put("sensorDataWeekId", data.getAvgConcentrationWeekId());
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
        values.put("week", data.getWeek());
        return values;
    }

    @Override
    public AvgConcentrationWeek getSingleData(Cursor cursor) {
        return new AvgConcentrationWeek(getString(cursor, "uid"), getString(cursor, "userId"),
                getString(cursor, "familyId"), getString(cursor, "deviceId"),
                cursor.getFloat(cursor.getColumnIndex("avgCO")), cursor.getFloat(cursor.getColumnIndex("avgHCHO")),
                cursor.getFloat(cursor.getColumnIndex("avgTemp")), cursor.getFloat(cursor.getColumnIndex("avgHumidity")),
                getInt(cursor, "minCO"), getInt(cursor, "maxCO"), getInt(cursor, "minHCHO"), getInt(cursor, "maxHCHO"),
                getInt(cursor, "minTemp"), getInt(cursor, "maxTemp"), getInt(cursor, "minHumidity"),
                getInt(cursor, "maxHumidity"), getString(cursor, "sensorDataWeekId"), getString(cursor, "week"),
                getInt(cursor, "delFlag"), getLong(cursor, "updateTime"), getLong(cursor, "createTime"));
    }
}
