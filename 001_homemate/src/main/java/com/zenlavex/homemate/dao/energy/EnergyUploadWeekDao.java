/*
 * Stores and reads per-device weekly energy rows in the energyUploadWeek table through one shared
 * instance, keyed by familyId, deviceId and week. insertData passes that key to the base insert.
 * getContentValues and getSingleData map the week columns over the base columns.
 * selEnergyUploadWeeks queries a device's rows and then re-sorts them in memory. It splits each
 * week value at '_' and compares the numeric parts, so the final order does not depend on the SQL
 * ordering of the week text.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备 周统计用电量信息 操作类
 */

public class EnergyUploadWeekDao extends AbstractBaseDao {

    private static EnergyUploadWeekDao ourInstance = new EnergyUploadWeekDao();

    public static EnergyUploadWeekDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadWeekDao() {
        tableName = "energyUploadWeek";
    }

    /**
     * 读取设备的用电统计信息
     *
     * @param familyId 家庭ID
     * @param deviceId  设备ID
     * @return List列表
     */
    public List<EnergyUploadWeek> selEnergyUploadWeeks(String familyId, String deviceId) {
        String whereClause = String.format("%s=? and %s=? order by week desc ", "familyId", "deviceId");
        String[] selectionArgs = new String[]{familyId, deviceId};
        // The SQL order is only a first pass; sortHostList below sets the final order.
        List<EnergyUploadWeek> list = super.getListData(whereClause, selectionArgs);
        sortHostList(list);
        return list;
    }

    /**
     * 结果按降序排序
     */
    private void sortHostList(List<EnergyUploadWeek> list) {
        if (list != null) {
            // Descending by the first part of the week, then by getInt, which within the same first
            // part orders by the second part. Collections.sort is stable, so ties keep their query order.
            Collections.sort(list, new Comparator<EnergyUploadWeek>() {
                @Override
                public int compare(EnergyUploadWeek o1, EnergyUploadWeek o2) {
                    // Example: "5_12" and "5_3" share first part 5 and have sums 17 and 8, so
                    // "5_12" comes first, although a descending text sort would put "5_3" first.
                    // Values without '_' score 0 on both keys, so they sort after any value with
                    // positive parts.
                    int f1 = getFirstPart(o1);
                    int f2 = getFirstPart(o2);
                    if (f1 != f2) {
                        return f1 > f2 ? -1 : 1;
                    }
                    if (getInt(o1) > getInt(o2)) {
                        return -1;
                    } else if (getInt(o1) < getInt(o2)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 周标识中"_"前的第一个数，无分隔符时为0
     */
    private int getFirstPart(EnergyUploadWeek energyUploadWeek) {
        // A part that is not an integer makes Integer.parseInt throw NumberFormatException, and
        // the sort does not catch it.
        if (energyUploadWeek != null && energyUploadWeek.getWeek().contains("_")) {
            return Integer.parseInt(energyUploadWeek.getWeek().split("_")[0]);
        }
        return 0;
    }

    /**
     * 周标识中以"_"分隔的两个数之和，无分隔符时为0
     */
    private int getInt(EnergyUploadWeek energyUploadWeek) {
        int i = 0;
        if (energyUploadWeek != null) {
            String month = energyUploadWeek.getWeek();
            if (month.contains("_")) {
                String[] str = month.split("_");
                // Only the first two parts are summed and any further '_' parts are ignored; for
                // example, "2_3_9" gives 5.
                return Integer.parseInt(str[0]) + Integer.parseInt(str[1]);
            } else {
                return i;
            }
        }
        return i;
    }



    @Override
    public void insertData(BaseBo baseBo) {
        // Objects that are not an EnergyUploadWeek are skipped without writing anything.
        if (baseBo instanceof EnergyUploadWeek) {
            EnergyUploadWeek energyUploadWeek = (EnergyUploadWeek) baseBo;
            // The three key columns match the fields used as selection args, in the same order.
            String whereClause = String.format("%s=? and %s=? and %s=?", "familyId", "deviceId", "week");
            String[] selectionArgs = new String[]{energyUploadWeek.getFamilyId(), energyUploadWeek.getDeviceId(), energyUploadWeek.getWeek()};
            super.insertData(baseBo, whereClause, selectionArgs);
        }
    }


    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // When the object is not an EnergyUploadWeek, only the base columns are set.
        ContentValues cv = super.getBaseContentValues(baseBo);
        if (baseBo instanceof EnergyUploadWeek) {
            EnergyUploadWeek energyUploadWeek = (EnergyUploadWeek) baseBo;
            cv.put("familyId", energyUploadWeek.getFamilyId());
            cv.put("energyUploadWeekId", energyUploadWeek.getEnergyUploadWeekId());
            cv.put("userId", energyUploadWeek.getUserId());
            cv.put("uid", energyUploadWeek.getUid());

            cv.put("deviceId", energyUploadWeek.getDeviceId());
            cv.put("energy", energyUploadWeek.getEnergy());
            cv.put("workingTime", energyUploadWeek.getWorkingTime());
            cv.put("week", energyUploadWeek.getWeek());

        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {

        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        String uploadWeekId = cursor.getString(cursor.getColumnIndex("energyUploadWeekId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        // week is read back as the raw string that sortHostList later splits.
        String week = cursor.getString(cursor.getColumnIndex("week"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));


        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // The argument order is uid, deviceId, userId, familyId, id, week, energy, workingTime,
        // delFlag, updateTime, createTime.
        return new EnergyUploadWeek(uid, deviceId, userId, familyId, uploadWeekId, week, energy, workingTime, delFlag, updateTime, createTime);
    }
}
