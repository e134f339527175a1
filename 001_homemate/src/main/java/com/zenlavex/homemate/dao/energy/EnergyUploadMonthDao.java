/*
 * Stores and reads per-device monthly energy rows in the energyUploadMonth table through one
 * shared instance. A row is identified by familyId, deviceId and month. insertData passes that
 * triple as a where clause to the base insert, and the three-argument lookup uses the same triple
 * to fetch one row. The two-argument lookup lists all months of a device with the newest first.
 * getContentValues and getSingleData map the month columns on top of the base columns.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 设备 月统计用电量信息统计操作类
 */

public class EnergyUploadMonthDao extends AbstractBaseDao {

    private static EnergyUploadMonthDao ourInstance = new EnergyUploadMonthDao();

    public static EnergyUploadMonthDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadMonthDao() {
        tableName = "energyUploadMonth";
    }

    /**
     * 读取设备的用电统计信息
     *
     * @param familyId 家庭ID
     * @param deviceId  设备ID
     * @return List列表
     */
    public List<EnergyUploadMonth> selEnergyUploadMonths(String familyId, String deviceId) {
        // The ordering is carried in the selection string after the bound placeholders. The list
        // comes back in query order with no further sorting.
        String whereClause = String.format("%s=? and %s=?  order by month desc ", "familyId", "deviceId");
        String[] selectionArgs = new String[]{familyId, deviceId};
        return super.getListData(whereClause, selectionArgs);
    }

    /**
     * 读取设备某月的用电统计信息
     *
     * @param familyId 家庭ID
     * @param deviceId  设备ID
     * @param month    月份
     * @return 该月的统计信息
     */
    public EnergyUploadMonth selEnergyUploadMonths(String familyId, String deviceId, String month) {
        // Uses the same triple as the insert key, so it finds the row that an insert with the same
        // familyId, deviceId and month would target. The base result is cast to EnergyUploadMonth.
        String whereClause = String.format("%s=? and %s=? and %s=? ", "familyId", "deviceId", "month");
        String[] selectionArgs = new String[]{familyId, deviceId, month};
        return (EnergyUploadMonth) super.getData(whereClause, selectionArgs);
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Objects of other types are skipped without an error.
        if (baseBo instanceof EnergyUploadMonth) {
            EnergyUploadMonth energyUploadMonth = (EnergyUploadMonth) baseBo;
            String whereClause = String.format("%s=? and %s=? and %s=?", "familyId", "deviceId", "month");
            String[] selectionArgs = new String[]{energyUploadMonth.getFamilyId(), energyUploadMonth.getDeviceId(), energyUploadMonth.getMonth()};
            super.insertData(baseBo, whereClause, selectionArgs);
        }
    }


    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        ContentValues cv = super.getBaseContentValues(baseBo);
        // Objects that are not an EnergyUploadMonth get only the base columns.
        if (baseBo instanceof EnergyUploadMonth) {
            EnergyUploadMonth energyUploadMonth = (EnergyUploadMonth) baseBo;
            cv.put("familyId", energyUploadMonth.getFamilyId());
            cv.put("energyUploadMonthId", energyUploadMonth.getEnergyUploadMonthId());
            cv.put("userId", energyUploadMonth.getUserId());
            cv.put("uid", energyUploadMonth.getUid());

            cv.put("deviceId", energyUploadMonth.getDeviceId());
            cv.put("energy", energyUploadMonth.getEnergy());
            cv.put("workingTime", energyUploadMonth.getWorkingTime());
            cv.put("month", energyUploadMonth.getMonth());

        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {

        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        String uploadMonthId = cursor.getString(cursor.getColumnIndex("energyUploadMonthId"));
        // energy stays a string from write to read, as getContentValues stores it. workingTime is
        // an int.
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String month = cursor.getString(cursor.getColumnIndex("month"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));


        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // The argument order is uid, deviceId, userId, familyId, id, month, energy, workingTime,
        // then the three base fields.
        return new EnergyUploadMonth(uid, deviceId, userId, familyId, uploadMonthId, month, energy, workingTime, delFlag, updateTime, createTime);
    }
}
