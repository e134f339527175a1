/*
 * Stores and reads per-hour sensor statistics (average, max, min and time) in the
 * sensorAverageData table. Rows are addressed by family, device and data type. updSensorData
 * replaces a whole set at once: inside one transaction held under DBHelper.LOCK, it deletes the
 * rows matching family, uid, data type and device, then inserts the given list. Both select
 * methods read rows back under the same lock and turn each one into an object through
 * getSingleData; getContentValues is the reverse mapping used on insert. A null average is written
 * as -1 and turned back into null on read, so the two mappings must keep this convention together.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class SensorAverageDataDao extends BaseDao {
    public SensorAverageDataDao() {
        // tableName and sDB come from BaseDao, and every statement in this class builds its SQL
        // from tableName.
        tableName="sensorAverageData";
    }

    /**
     * 搜索SENSOR数据之前,将数据库原有的对应这个用户的这个传感器的数据全部删除
     * 然后将新的数据循环添加进去,已达到更新的目的
     */
    public long updSensorData(String familyId,String uid,String dataType,String deviceId,List<SensorHourData> datas){
        // Counts the rows whose insert returned a row id. For a null or empty list the count stays
        // 0 and no delete runs either, so existing rows are kept.
        long count = 0;
        if (datas != null && !datas.isEmpty()) {
            final String deleteSql="delete from "+tableName+" where "
                    + "familyId" + "=? and "
                    + "uid" + "=? and "
                    + "dataType" + " = ? and "
                    + "deviceId" + "= ? ";
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    // The delete and all inserts share one transaction. If one throws, setTransactionSuccessful
                    // is skipped and endTransaction rolls back the delete and every insert of this call.
                    sDB.beginTransaction();
                    sDB.execSQL(deleteSql,new String[]{familyId,uid,dataType,deviceId});
                    final int size = datas.size();
                    for (int i = 0; i < size; i++) {
                        SensorHourData data = datas.get(i);
                        // insert reports failure by returning -1 rather than by throwing. A failed
                        // row is left out of the count, but the transaction still commits the
                        // other rows.
                        if (sDB.insert(tableName, null, getContentValues(data)) != -1) {
                            count++;
                        }
                        DBHelper.closeCursor(cursor);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    // The transaction is rolled back here, so 0 is returned even if some inserts
                    // had already succeeded.
                    count = 0;
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    sDB.endTransaction();
                }
            }
        }
        return count;
    }

    /**
     * 查找SENSOR数据
     */
    public List<SensorHourData> selSensorDataByDeviceIdAndFamilyId(String familyId,String deviceId,int dataType) {
        synchronized (DBHelper.LOCK) {
            final List<SensorHourData> datas = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Filters on family, device and data type only, not on uid, so rows stored under
                // any uid come back together; no ORDER BY is given, so the order is whatever
                // SQLite yields.
                final String sql = "select * from "+tableName+" where "
                        +"familyId" +" = ? and "
                        +"deviceId" + " = ? and "
                        +"dataType" + " = ?" ;
                // dataType is an int here but is bound as text, so for example 3 becomes "3".
                cursor = sDB.rawQuery(sql,new String[]{familyId,deviceId,dataType+""});
                while (cursor.moveToNext()) {
                    SensorHourData data = getSingleData(cursor);
                    datas.add(data);
                }
            } catch (Exception e) {
                // If an error occurs partway through the read, the rows collected so far are still
                // returned, so the list can be partial.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return datas;
        }
    }

    public List<SensorHourData> selSensorDataOrderDesc(String familyId,String deviceId,int dataType) {
        synchronized (DBHelper.LOCK) {
            final List<SensorHourData> datas = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Same filter as the previous query, with rows sorted by the stored time column,
                // largest value first.
                final String sql = "select * from "+tableName+" where "
                        +"familyId" +" = ? and "
                        +"deviceId" + " = ? and "
                        +"dataType" + " = ? order by "+"time"+" desc" ;
                cursor = sDB.rawQuery(sql,new String[]{familyId,deviceId,dataType+""});
                while (cursor.moveToNext()) {
                    SensorHourData data = getSingleData(cursor);
                    datas.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return datas;
        }
    }


    public ContentValues getContentValues(SensorHourData data){
        ContentValues values = new ContentValues();
        values.put("familyId",data.getFamilyId());
        values.put("uid",data.getUid());
        values.put("deviceId",data.getDeviceId());
        values.put("dataType",data.getDataType());
        // 平均值为空时以-1存储
        values.put("average",data.getAverage()==null?-1:data.getAverage());
        values.put("max",data.getMax());
        values.put("min",data.getMin());
        values.put("time",data.getTime());
        return values;
    }

    public  SensorHourData getSingleData(Cursor cursor){
        SensorHourData data = new SensorHourData();
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String dataType = cursor.getString(cursor.getColumnIndex("dataType"));
        Float average = cursor.getFloat(cursor.getColumnIndex("average"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        Float max = cursor.getFloat(cursor.getColumnIndex("max"));
        Float min = cursor.getFloat(cursor.getColumnIndex("min"));
        data.setFamilyId(familyId);
        data.setUid(uid);
        data.setDeviceId(deviceId);
        data.setDataType(dataType);
        // Any stored -1, including one that came from a real average of -1, is read back as null.
        data.setAverage(average==-1?null:average);
        data.setMax(max);
        data.setMin(min);
        data.setTime(time);
        return data;
    }


}
