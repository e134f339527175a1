/*
 * Reads and writes per-device parameters in the deviceSetting table, each row a paramId with a
 * type and a string value, through one shared instance. getDeviceSetting picks the newest row for
 * a device and parameter, and the typed getters build on it. Each getter starts from a fixed
 * default, returns that default when no row exists, and otherwise parses the stored value as an
 * int. Writes go through insertData, keyed by paramId and deviceId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;

import java.util.List;

public class DeviceSettingDao extends AbstractBaseDao<DeviceSetting> {

    private static DeviceSettingDao ourInstance = new DeviceSettingDao();

    public static DeviceSettingDao getInstance() {
        return ourInstance;
    }

    private DeviceSettingDao() {
        tableName = "deviceSetting";
    }

    public DeviceSetting getDeviceSetting(String deviceId, String paramId) {
        // Ordering by updateTime desc means the most recent row wins when a pair appears more than
        // once.
        return super.getData(String.format("%s=? and %s=? order by %s desc", "deviceId", "paramId", "updateTime"), new String[]{deviceId, paramId});
    }

    @Override
    public DeviceSetting getSingleData(Cursor cursor) {
        DeviceSetting deviceSetting = new DeviceSetting();
        setCommonEnd(cursor, deviceSetting);
        deviceSetting.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceSetting.setParamId(cursor.getString(cursor.getColumnIndex("paramId")));
        deviceSetting.setParamType(cursor.getInt(cursor.getColumnIndex("paramType")));
        deviceSetting.setParamValue(cursor.getString(cursor.getColumnIndex("paramValue")));
        return deviceSetting;
    }

    /**
     * 获取警号类型
     *
     * @param deviceId
     * @return
     */
    public int getAlarmMediaType(String deviceId) {
        // Default 1, returned for a null deviceId or a missing media_type row; a stored value that
        // is not an integer throws NumberFormatException.
        int mediaType = 1;
        if (deviceId == null) {
            return mediaType;
        }
        DeviceSetting alarmParam = this.getDeviceSetting(deviceId, "media_type");
        if (alarmParam != null) {
            mediaType = Integer.parseInt(alarmParam.getParamValue());
        }
        return mediaType;
    }

    /**
     * 获取警灯响中时长
     *
     * @param deviceId
     * @return
     */
    public int getAlarmKeepTime(String deviceId) {
        // Default of 5 under the same null and missing-row rules; the stored value is returned as
        // it is, with no unit conversion.
        int keepTime = 5;
        if (deviceId == null) {
            return keepTime;
        }
        DeviceSetting alarmParam = this.getDeviceSetting(deviceId, "keep_time");
        if (alarmParam != null) {
            keepTime = Integer.parseInt(alarmParam.getParamValue());
        }
        return keepTime;
    }

    /**
     * 获取警灯响中音量
     *
     * @param deviceId
     * @return
     */
    public int getAlarmVolume(String deviceId) {
        // Default of 80, kept when deviceId is null or no volume row exists.
        int volume = 80;
        if (deviceId == null) {
            return volume;
        }
        DeviceSetting alarmParam = this.getDeviceSetting(deviceId, "volume");
        if (alarmParam != null) {
            volume = Integer.parseInt(alarmParam.getParamValue());
        }
        return volume;
    }

    /**
     * 获取灯延时时间
     *
     * @param deviceId 灯的设备id
     * @return
     */
    public int getLightDelayTime(String deviceId) {
        int delayTime = 0;
        if (deviceId == null) {
            return delayTime;
        }
        // Only SkyRGBW lights are looked up; any other device gets 0.
        if (ProductManager.isSkyRGBW(deviceId)) {
            DeviceSetting lightDelaySettingEnable = this.getDeviceSetting(deviceId, "level_delay_enable");
            // The delay time counts only when the enable setting exists and reports enabled.
            if (lightDelaySettingEnable != null && lightDelaySettingEnable.isEnable()) {
                DeviceSetting lightDelaySettingTime = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "level_delay_time");
                if (lightDelaySettingTime != null) {
                    // The stored value is multiplied by ten, so a stored 3 becomes 30.
                    delayTime = Integer.parseInt(lightDelaySettingTime.getParamValue()) * 10;
                }
            }
        }
        return delayTime;
    }

    /**
     * 获取触摸屏配置选项
     *
     * @param deviceId
     * @return
     */
    public int getPanelType(String deviceId) {
        int panelType = 0;
        // Unlike the alarm getters, there is no null check on deviceId before querying; the
        // default is 0.
        DeviceSetting deviceSetting = this.getDeviceSetting(deviceId, "panel_type");
        if (deviceSetting != null) {
            panelType = Integer.parseInt(deviceSetting.getParamValue());
        }
        return panelType;
    }

    /**
     * 根据paramId查询所有设备的该配置项
     * @param paramId
     * @return
     */
    public List<DeviceSetting> getDeviceSettingsByParamId(String paramId) {
        // Returns this setting across all devices, newest first.
        return super.getListData(String.format("%s=?  order by %s desc", "paramId", "updateTime"), new String[]{paramId});
    }

    @Override
    public void insertData(DeviceSetting deviceSetting) {
        // The pair paramId and deviceId is the key handed to the base insertData with the record.
        String whereClause = String.format("%s=? and %s=?", "paramId", "deviceId");
        String[] whereArgs = {deviceSetting.getParamId(), deviceSetting.getDeviceId()};
        MyLogger.hlog().i("insertData:" + deviceSetting);
        super.insertData(deviceSetting, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(DeviceSetting deviceSetting) {
        ContentValues values = getBaseContentValues(deviceSetting);
        values.put("paramId", deviceSetting.getParamId());
        values.put("paramType", deviceSetting.getParamType());
        values.put("paramValue", deviceSetting.getParamValue());
        values.put("deviceId", deviceSetting.getDeviceId());
        return values;
    }

}
