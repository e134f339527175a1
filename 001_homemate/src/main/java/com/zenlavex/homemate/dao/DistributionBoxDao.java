package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 配电箱数据 (table distributionBoxData): the last reported values of each loop, one row per
 * deviceId.
 */
public class DistributionBoxDao extends AbstractBaseDao<DistributionBoxCacheData> {

    private static DistributionBoxDao ourInstance = new DistributionBoxDao();

    public static DistributionBoxDao getInstance() {
        return ourInstance;
    }

    private DistributionBoxDao() {
        tableName = "distributionBoxData";
    }

    public DistributionBoxCacheData getDistributionBoxCacheData(String deviceId) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {deviceId};
        return super.getData(whereClause, whereArgs);
    }

    /**
     * Writes one reported value into its column; a device without a row gets one.
     */
    public void updateData(String deviceId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        updateOrInsert(deviceId, values);
    }

    /**
     * Writes the alarm mask with the time of its report, which DistributionBoxUtil compares with
     * the power_alarm_mask setting.
     */
    public void updateMainsAlarmMask(String deviceId, int mainsAlarmMask, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("mainsAlarmMask", mainsAlarmMask);
        values.put("updateTime", updateTime);
        updateOrInsert(deviceId, values);
    }

    private void updateOrInsert(String deviceId, ContentValues values) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {deviceId};
        synchronized (DBHelper.LOCK) {
            if (isDataExist(whereClause, whereArgs)) {
                super.updateColumn(values, whereClause, whereArgs);
            } else {
                values.put("deviceId", deviceId);
                values.put("delFlag", 0);
                try {
                    getDB().insert(tableName, null, values);
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * The loops chosen as general gate: the values of every "general_gate" setting.
     */
    public List<String> getGeneralGateDeviceIds() {
        List<String> deviceIds = new ArrayList<>();
        List<DeviceSetting> settings = DeviceSettingDao.getInstance().getDeviceSettingsByParamId("general_gate");
        if (settings != null) {
            for (DeviceSetting setting : settings) {
                String deviceId = setting.getParamValue();
                if (!TextUtils.isEmpty(deviceId) && !deviceIds.contains(deviceId)) {
                    deviceIds.add(deviceId);
                }
            }
        }
        return deviceIds;
    }

    /**
     * The ids of the given loops that can be switched, i.e. whose last reported voltage is above 0.
     */
    public List<String> getEableDeviceId(List<Device> devices) {
        List<String> deviceIds = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                DistributionBoxCacheData data = getDistributionBoxCacheData(device.getDeviceId());
                if (data != null && data.getMainsVoltage() > 0) {
                    deviceIds.add(device.getDeviceId());
                }
            }
        }
        return deviceIds;
    }

    @Override
    public void insertData(DistributionBoxCacheData data) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {data.getDeviceId()};
        super.insertData(data, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(DistributionBoxCacheData data) {
        ContentValues values = getBaseContentValues(data);
        values.put("deviceId", data.getDeviceId());
        values.put("extAddr", data.getExtAddr());
        values.put("power", data.getPower());
        values.put("powerFactor", data.getPowerFactor());
        values.put("mainsCurrent", data.getMainsCurrent());
        values.put("mainsAlarmMask", data.getMainsAlarmMask());
        values.put("AlarmMask_16bit", data.getAlarmMask_16bit());
        values.put("mainsVoltage", data.getMainsVoltage());
        values.put("currentOverload", data.getCurrentOverload());
        values.put("voltageOverload", data.getVoltageOverload());
        return values;
    }

    @Override
    public DistributionBoxCacheData getSingleData(Cursor cursor) {
        DistributionBoxCacheData data = new DistributionBoxCacheData();
        setCommonEnd(cursor, data);
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
        data.setPower(cursor.getInt(cursor.getColumnIndex("power")));
        data.setPowerFactor(cursor.getInt(cursor.getColumnIndex("powerFactor")));
        data.setMainsCurrent(cursor.getInt(cursor.getColumnIndex("mainsCurrent")));
        data.setMainsAlarmMask(cursor.getInt(cursor.getColumnIndex("mainsAlarmMask")));
        data.setAlarmMask_16bit(cursor.getInt(cursor.getColumnIndex("AlarmMask_16bit")));
        data.setMainsVoltage(cursor.getInt(cursor.getColumnIndex("mainsVoltage")));
        data.setCurrentOverload(cursor.getInt(cursor.getColumnIndex("currentOverload")));
        data.setVoltageOverload(cursor.getInt(cursor.getColumnIndex("voltageOverload")));
        return data;
    }
}
