/*
 * Stores and reads one energy row per family, device and day in the energyUploadDay table through
 * a single shared instance. insertData hands the base class a where clause on those three columns.
 * getContentValues writes the day-specific columns over the base values, and getSingleData
 * rebuilds an EnergyUploadDay from a cursor row. selEnergyUploadDays returns a device's rows with
 * the newest day first.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 设备 日用电量信息统计操作类
 */

public class EnergyUploadDayDao extends AbstractBaseDao {

    private static EnergyUploadDayDao ourInstance = new EnergyUploadDayDao();

    public static EnergyUploadDayDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadDayDao() {
        tableName = "energyUploadDay";
    }

    /**
     * 读取设备的用电统计信息
     *
     * @param familyId 家庭ID
     * @param deviceId  设备ID
     * @return List列表
     */
    public List<EnergyUploadDay> selEnergyUploadDays(String familyId, String deviceId) {
        // The order by is carried inside the selection string, after the two bound placeholders,
        // not as a separate argument.
        String whereClause = String.format("%s=? and %s=?  order by day desc  ", "familyId", "deviceId");
        String[] selectionArgs = new String[]{familyId, deviceId};
        return super.getListData(whereClause, selectionArgs);
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Any other BaseBo type is ignored without error, so nothing is written.
        if (baseBo instanceof EnergyUploadDay) {
            EnergyUploadDay energyUploadDay = (EnergyUploadDay) baseBo;
            // familyId, deviceId and day form the key passed to the base insert together with the
            // row. Their values are bound as {familyId, deviceId, day} in that order.
            String whereClause = String.format("%s=? and %s=? and %s=?", "familyId", "deviceId", "day");
            String[] selectionArgs = new String[]{energyUploadDay.getFamilyId(), energyUploadDay.getDeviceId(), energyUploadDay.getDay()};
            super.insertData(baseBo, whereClause, selectionArgs);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        ContentValues cv = super.getBaseContentValues(baseBo);
        // For an object that is not an EnergyUploadDay, only the base columns are returned.
        if (baseBo instanceof EnergyUploadDay) {
            EnergyUploadDay energyUploadDay = (EnergyUploadDay) baseBo;
            cv.put("energyUploadDayId", energyUploadDay.getEnergyUploadDayId());
            cv.put("familyId", energyUploadDay.getFamilyId());
            cv.put("userId", energyUploadDay.getUserId());
            cv.put("uid", energyUploadDay.getUid());

            cv.put("deviceId", energyUploadDay.getDeviceId());
            cv.put("energy", energyUploadDay.getEnergy());
            cv.put("workingTime", energyUploadDay.getWorkingTime());
            cv.put("day", energyUploadDay.getDay());

        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Columns are read by name, so their order in the table does not matter. energy and day
        // are read as text and workingTime as an int.
        String uploadDayId = cursor.getString(cursor.getColumnIndex("energyUploadDayId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String day = cursor.getString(cursor.getColumnIndex("day"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));

        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // The constructor takes uid and deviceId first and the row id after familyId, which
        // differs from the read order above.
        return new EnergyUploadDay(uid, deviceId, userId, familyId, uploadDayId, day, energy, workingTime, delFlag, updateTime, createTime);
    }
}
