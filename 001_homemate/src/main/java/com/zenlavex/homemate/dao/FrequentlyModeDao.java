/*
 * Persists FrequentlyMode records in the frequentlyMode table, converting each to column values
 * for writes and rebuilding it from a cursor row for reads. Lookups find a mode by device and
 * modeId or by frequentlyModeId, or list a device's modes capped at four. Deletes match a uid and
 * deviceId pair. Unlike the singleton DAOs, the constructor is public, so each caller builds its
 * own instance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FrequentlyMode;

import java.util.List;

public class FrequentlyModeDao extends AbstractBaseDao<FrequentlyMode> {
    /**
     * Public, so any caller may create an instance, and every instance works on the same table
     * name.
     */
    public FrequentlyModeDao() {
        tableName = "frequentlyMode";
    }

    @Override
    public void insertData(FrequentlyMode frequentlyMode) {
        // The parent insertData receives a selection on frequentlyModeId, the column that
        // identifies this mode's row.
        String selection = String.format("%s=? ", "frequentlyModeId");
        String[] selectionArgs = {frequentlyMode.getFrequentlyModeId()};
        super.insertData(frequentlyMode, selection,selectionArgs);
    }

    public FrequentlyMode getFrequentlyMode(String deviceId, int modeId) {
        String selection = String.format("%s=? and %s=? and %s=?", "deviceId", "modeId", "delFlag");
        // modeId + "" turns the int into a string argument, so mode 2 binds as "2". delFlag must
        // also equal 0.
        String[] selectionArgs = {deviceId, modeId + "", "0"};
        return super.getData(selection, selectionArgs);
    }

    /**
     * Returns at most the first 4 modes with delFlag 0 ordered by modeId. A null result is passed
     * through as null.
     */
    public List<FrequentlyMode> getFrequentlyModes(String deviceId) {
        // The ORDER BY rides at the end of the selection string, after the deviceId condition.
        String selection = String.format("%s=? ORDER BY %s", "deviceId", "modeId");
        String[] selectionArgs = {deviceId};
        int size = 4;
        List<FrequentlyMode> frequentlyModes = super.getListData(selection, selectionArgs);
        if (frequentlyModes != null && frequentlyModes.size() > size)
            frequentlyModes = frequentlyModes.subList(0, size);
        return frequentlyModes;
    }

    public FrequentlyMode getFrequentlyMode(String frequentlyModeId) {
        String selection = String.format("%s=? and %s=?", "frequentlyModeId", "delFlag");
        // Requires delFlag 0 alongside the id.
        String[] selectionArgs = {frequentlyModeId, "0"};
        return super.getData(selection, selectionArgs);
    }

    /**
     * 删除本地常用模式
     *
     * @param uid
     * @param deviceId deviceId
     */
    public void deleteFrequentlyMode(String uid, String deviceId) {
        // Both uid and deviceId must match, so the same deviceId under another uid is left alone.
        String selection = String.format("%s=? and %s=?", "uid", "deviceId");
        String[] selectionArgs = {uid, deviceId};
        deleteData(selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(FrequentlyMode frequentlyMode) {
        // Keys here must match the columns read in getSingleData.
        ContentValues values = getBaseContentValues(frequentlyMode);
        values.put("frequentlyModeId", frequentlyMode.getFrequentlyModeId());
        values.put("modeId", frequentlyMode.getModeId());
        values.put("name", frequentlyMode.getName());
        values.put("deviceId", frequentlyMode.getDeviceId());
        values.put("command", frequentlyMode.getCommand());
        values.put("value1", frequentlyMode.getValue1());
        values.put("value2", frequentlyMode.getValue2());
        values.put("value3", frequentlyMode.getValue3());
        values.put("value4", frequentlyMode.getValue4());
        return values;
    }

    @Override
    public FrequentlyMode getSingleData(Cursor cursor) {
        FrequentlyMode frequentlyMode = new FrequentlyMode();
        setCommonEnd(cursor, frequentlyMode);
        frequentlyMode.setFrequentlyModeId(cursor.getString(cursor.getColumnIndex("frequentlyModeId")));
        frequentlyMode.setModeId(cursor.getInt(cursor.getColumnIndex("modeId")));
        frequentlyMode.setName(cursor.getString(cursor.getColumnIndex("name")));
        frequentlyMode.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        frequentlyMode.setCommand(cursor.getString(cursor.getColumnIndex("command")));
        // value1 to value4 are read as ints, like modeId.
        frequentlyMode.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        frequentlyMode.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        frequentlyMode.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        frequentlyMode.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        return frequentlyMode;
    }
}
