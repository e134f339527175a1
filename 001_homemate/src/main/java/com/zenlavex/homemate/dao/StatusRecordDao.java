/*
 * Stores and queries per-device status records in the "statusRecord" table through a single shared
 * instance, building on the generic helpers of AbstractBaseDao. Records written through insertData
 * and updateStatusRecord are keyed by messageId, and getContentValues and getSingleData map each
 * record to and from the same set of columns. Reads filter by family, device, the device's own
 * createTime and an optional record type, and getShowRecord and getBleLockRecords group the
 * results into day keys. Several methods treat sequence numbers as a run and look for the first or
 * last gap in it. Deletion is either a real row delete or setting delFlag to 1. Methods that take
 * DBHelper.LOCK do so themselves, so callers do not need to hold it.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 设备状态操作表
 */
public class StatusRecordDao extends AbstractBaseDao {

    /**
     * Eager singleton, built when the class is loaded; getInstance always returns this object, so
     * every caller shares one DAO.
     */
    private static StatusRecordDao ourInstance = new StatusRecordDao();
    /**
     * Value of the type argument of getSequenceByType that selects the getMaxFieldValue branch.
     */
    private static final int TYPE_MIN_SEQUENCE = 1;
    private static final int TYPE_MAX_SEQUENCE = 2;

    /**
     * The table name set here is used by the base-class helpers and is also put directly into the
     * raw SQL of getDeviceMaxRecordTime and clearStatusRecordByFamilyIdAndDeviceId.
     */
    private StatusRecordDao() {
        tableName = "statusRecord";
    }

    public static StatusRecordDao getInstance() {
        return ourInstance;
    }


    /**
     * 更新设备的状态信息
     *
     * @param infoList
     */
    public long updateStatusRecord(List<StatusRecord> infoList) {
        String whereCaluse = String.format("%s= ? ", "messageId");
        // The caller's list is changed in place: every record whose messageId already has a row is
        // removed, so the list must support Iterator.remove, or an UnsupportedOperationException
        // is thrown. For example, with messageIds A, B and C where only B is stored, only A and C
        // stay and are passed on.
        for (Iterator<StatusRecord> iterator = infoList.iterator(); iterator.hasNext();) {
            StatusRecord record = iterator.next();
            //操作与信息存在,删除
            if (super.isDataExist(whereCaluse, new String[]{record.getMessageId()})) {
                iterator.remove();
            }
        }
        // Only records that are new by messageId reach updateListData, and its result is returned
        // unchanged.
        return super.updateListData(infoList);
    }

    /**
     * 查询记录，按日期分组
     * 
     * @param familyId
     * @param deviceId
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getShowRecord(String familyId, String deviceId) {
    	return getShowRecord(familyId, deviceId, 0);
    }
    
    /**
     * @param familyId
     * @param deviceId
     * @param type 记录类型，0：不按类型筛选
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getShowRecord(String familyId, String deviceId, int type) {
        // The map is a LinkedHashMap, so day groups keep the order in which their first record
        // appears in the result, which is newest createTime first.
        LinkedHashMap<String, List<StatusRecord>> map = new LinkedHashMap<String, List<StatusRecord>>();
        List<StatusRecord> list = null;
        String weekDay = "";
        // An empty familyId or deviceId gives an empty map, never null, so callers can iterate the
        // result without a null check.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return map;
        }
        String selection = "";
        String[] selectionArgs = null;
        // A type of 0 leaves out the type condition. Any other value is turned into a string and
        // bound as a third argument, so type 3 binds "3".
        if(type == 0){
        	selection = String.format("%s=? and %s=? order by %s desc",
                    "familyId", "deviceId", "createTime");
        	selectionArgs = new String[]{familyId, deviceId};
        } else {
        	selection = String.format("%s=? and %s=? and %s=? order by %s desc",
        			"familyId", "deviceId", "type", "createTime");
        	selectionArgs = new String[]{familyId, deviceId, type+""};
        }
        
        // The ORDER BY clause travels inside the selection string, after the WHERE conditions.
        List<? extends BaseBo> baseBoList = super.getListData(selection, selectionArgs);

        if (baseBoList != null) {
            for (BaseBo bo : baseBoList) {
                if (bo instanceof StatusRecord) {
                    StatusRecord record = (StatusRecord) bo;
                    // The grouping key comes from the record's time field through the inherited
                    // secondToDataAndWeek, while the sort order uses createTime, so records within
                    // a day keep the createTime-descending order of the query.
                    weekDay = secondToDataAndWeek(record.getTime());
                    //各个月份的判断，已经这个月每一天的判读
                    if (map.containsKey(weekDay)) {
                        // The list is taken from the map and appended to in place, so no put is
                        // needed for an existing day.
                        map.get(weekDay).add(record);
                    } else {
                        list = new ArrayList<StatusRecord>();
                        list.add(record);
                        map.put(weekDay, list);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 查询蓝牙锁事件
     * @param familyId
     * @param device
     * @param limit 限制条数
     * @param type 记录类型，0：不按类型筛选
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getBleLockRecords(String familyId, Device device, int limit, int type) {
        // Grouping works as in getShowRecord, but rows are sorted by time descending and limited
        // to records created no earlier than the device itself.
        LinkedHashMap<String, List<StatusRecord>> map = new LinkedHashMap<String, List<StatusRecord>>();
        List<StatusRecord> list = null;
        String selection = "";
        String[] selectionArgs = null;
        String weekDay = "";
        // A null device or an empty familyId returns an empty map before device.getCreateTime() or
        // getDeviceId() is called.
        if (StringUtil.isEmpty(familyId) || device == null) {
            return map;
        }
        // The device's createTime is written into the SQL text, while familyId, deviceId and type
        // are bound as arguments.
        if(type == 0){
        	selection = String.format("%s=? AND %s=? AND %s >= %s ORDER BY time DESC", "familyId", "deviceId", "createTime", device.getCreateTime());
        	// Only a positive limit adds LIMIT n OFFSET 0. Zero or a negative limit returns every
        	// matching row, so limit 20 returns at most the 20 newest by time.
        	if(limit > 0){
        		selection = String.format("%s=? AND %s=? AND %s >= %s ORDER BY time DESC LIMIT %d OFFSET 0", "familyId", "deviceId", "createTime", device.getCreateTime(), limit);
        	}
        	selectionArgs = new String[]{familyId, device.getDeviceId()};
        } else {
        	selection = String.format("%s=? AND %s=? AND %s=? AND %s >= %s ORDER BY time DESC", "familyId", "deviceId", "type", "createTime", device.getCreateTime());
        	if(limit > 0){
        		selection = String.format("%s=? AND %s=? AND %s=? AND %s >= %s ORDER BY time DESC LIMIT %d OFFSET 0", "familyId", "deviceId", "type", "createTime", device.getCreateTime(), limit);
        	}
        	selectionArgs = new String[]{familyId, device.getDeviceId(), type+""};
        }
        
        // The limit is applied by the query before grouping, so it counts records and not days.
        List<? extends BaseBo> baseBoList = super.getListData(selection, selectionArgs);
        if (baseBoList != null) {
        	int i = 0;
            for (BaseBo bo : baseBoList) {
                if (bo instanceof StatusRecord) {
                    StatusRecord record = (StatusRecord) bo;
                    i++;
                    weekDay = secondToDataAndWeek(record.getTime());
                    //各个月份的判断，已经这个月每一天的判读
                    if (map.containsKey(weekDay)) {
                        map.get(weekDay).add(record);
                    } else {
                        list = new ArrayList<StatusRecord>();
                        list.add(record);
                        map.put(weekDay, list);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 获取配置时间后的记录(该记录是未读的)
     *
     * @param familyId
     * @param device
     * @param minTime
     * @return
     */
    public List<StatusRecord> selStatusRecords(String familyId, Device device, long minTime) {
        List<StatusRecord> list = new ArrayList<StatusRecord>();
        if (StringUtil.isEmpty(familyId) || device == null) {
            return list;
        }
        // The cutoff is the later of the device's createTime and the given time, and only strictly
        // newer records qualify. With createTime 1000 and minTime 500, records with createTime
        // above 1000 are returned. readType 0 selects unread records.
        long time = Math.max(device.getCreateTime(), minTime);
        String selection = String.format("%s=? and %s=? and %s > ? and %s=? order by %s desc", "familyId", "deviceId",
                "createTime", "readType", "createTime");
        String[] selectionArgs = new String[]{familyId, device.getDeviceId(), time + "", "0"};
        // The unchecked cast assumes getListData returns StatusRecord objects for this table, and
        // it replaces the empty list built above.
        list = (List<StatusRecord>) super.getListData(selection, selectionArgs);
        return list;
    }

    /**
     * 更新设备状态可读取状态
     *
     * @param messageId 准备更新的记录的messageId
     * @param readType
     */
    public void updStatusRecordReadType(String messageId, int readType) {
        // Every row with this messageId gets the new readType. readType 0 is the value that
        // selStatusRecords treats as unread.
        String whereClause = String.format("%s= ? ", "messageId");
        String[] whereArgs = {messageId};
        ContentValues values = new ContentValues();
        values.put("readType", readType);
        super.updateColumn(values, whereClause, whereArgs);
    }

    /**
     * 得到设备的最后一次记录的时间
     * @param deviceId
     * @return
     */
    public int getDeviceMaxRecordTime(String deviceId) {
        int createTime = 0;
        if (TextUtils.isEmpty(deviceId)) {
            return createTime;
        }
        
        // delFlag 0 is fixed in the SQL text, so rows marked deleted by
        // clearStatusRecordByFamilyIdAndDeviceId or delStatusRecordByDeviceId do not count.
        String sql = String.format("SELECT MAX(%s) FROM %s WHERE %s = ? AND %s = %d ",
                "createTime", tableName, "deviceId",
                "delFlag", 0);
        Cursor cursor = null;
        try {
            // The raw query runs under DBHelper.LOCK, which the other direct database calls in
            // this class also hold.
            synchronized (DBHelper.LOCK) {
                cursor = getDB().rawQuery(sql, new String[] { deviceId });
                // MAX over no rows still returns one row holding NULL, which Android's
                // Cursor.getInt reads as 0. An unknown device therefore gives 0, the same as an
                // empty deviceId or a failed query.
                if (cursor.moveToFirst()) {
                    createTime = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even after an exception.
            closeCursor(cursor);
        }
        return createTime;
    }

    /**
     * 获取指定设备的最新记录（含删除标志的见 {@link StatusRecordDao#selLatestStatusRecordWithDeletedByDeviceId(String,
     * Device)}）
     *
     * @param familyId
     * @param device
     * @return
     */
    public StatusRecord selLatestStatusRecordByDeviceId(String familyId, Device device) {
        // Only device is checked for null. A null familyId is passed on as a bound argument.
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return null;
        }
        // Sorting by sequence descending puts the highest-sequence record created at or after the
        // device's createTime first, and that is the one getData is meant to return.
        String selection = String.format("%s=? and %s=? and %s >= ? order by %s desc", "familyId",
                "deviceId", "createTime", "sequence");
        String[] selectionArgs = new String[]{familyId, device.getDeviceId(), device.getCreateTime() + ""};
        return (StatusRecord) super.getData(selection, selectionArgs);
    }

    /**
     * 获取指定设备最新记录（需要删除标志）。
     *
     * @param familyId
     * @param device
     * @return
     */
    public StatusRecord selLatestStatusRecordWithDeletedByDeviceId(String familyId, Device device) {
        // Type 0 means no filter on record type.
        return selLatestStatusRecordWithDeletedByDeviceId(familyId, device, 0);
    }

    /**
     * 获取指定设备最新记录（需要删除标志）。
     *
     * @param familyId
     * @param device
     * @param type 记录类型，0：不按类型筛选
     * @return
     */
    public StatusRecord selLatestStatusRecordWithDeletedByDeviceId(String familyId, Device device, int type) {
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return null;
        }
        String selection = "";
        String[] selectionArgs = null;
        // Both branches bound createTime by the device's own createTime. Type 0 leaves out the
        // type condition, and any other value adds it as a bound argument in third place.
        if(type == 0){
        	selection = String.format("%s=? and %s=? and %s >= ? order by %s desc", "familyId",
                    "deviceId", "createTime", "sequence");
            selectionArgs = new String[]{familyId, device.getDeviceId(), device.getCreateTime() + ""};
        } else {
        	selection = String.format("%s=? and %s=? and %s=? and %s >= ? order by %s desc", "familyId",
                    "deviceId", "type", "createTime", "sequence");
            selectionArgs = new String[]{familyId, device.getDeviceId(), type + "", device.getCreateTime() + ""};
        }
        
        StatusRecord statusRecord = null;
        try {
            // Unlike selLatestStatusRecordByDeviceId, this calls getData with the extra true
            // argument. Any exception is logged and null is returned, so null can mean either no
            // record or a failed query.
            statusRecord = (StatusRecord) super.getData(selection, selectionArgs, true);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
        return statusRecord;
    }

    /**
     * 获取指定设备最老的一条记录
     *
     * @param familyId
     * @param deviceId
     * @return
     */
    public StatusRecord selOldestStatusRecordByDeviceId(String familyId, String deviceId) {
        // There is no createTime bound and no null check here. The row with the lowest sequence
        // for the family and device comes first, and that is what getData is expected to return.
        String selection = String.format("%s=? and %s=? order by %s asc", "familyId",
                "deviceId", "sequence");
        String[] selectionArgs = new String[]{familyId, deviceId};
        return (StatusRecord) super.getData(selection, selectionArgs);
    }

    /**
     * 根据类型获取设备的最大/最小流水号
     *
     * @param type 为1时取最大流水号，否则取最小流水号
     * @param deviceId
     */
    public int getSequenceByType(int type, String deviceId) {
        // result starts at -1 but is always replaced by the value from getMaxFieldValue or
        // getMinFieldValue.
        int result = -1;
        // Only rows with delFlag 0 are considered. The 0 is bound as the string "0".
        String whereClause = String.format("%s=? and %s=? ", "deviceId", "delFlag");
        synchronized (DBHelper.LOCK) {
            if (type == TYPE_MIN_SEQUENCE) {
                result = getMaxFieldValue("sequence", whereClause, new String[]{deviceId, String.valueOf(0)});
            } else {
                result = getMinFieldValue("sequence", whereClause, new String[]{deviceId, String.valueOf(0)});
            }
        }
        return result;
    }

    /**
     * 按照流水号序号取出不连续的流水号中的最大流水号
     *
     * @param familyId 家庭id
     * @param deviceId 设备id
     * @param type 记录类型，0：不按类型筛选
     * @return 返回不连续流水号之前的流水号作为最大流水号值
     */
    public int getMaxLoseSequence(String familyId, String deviceId, int type) {
        // Both strings start as the same table-and-filter fragment. The branches below turn one
        // into a subquery listing sequences and the other into a subquery for the maximum
        // sequence.
        String statusRecordSequenceConditionSql = "statusRecord" + " where " + "familyId" + " = ? and " + "deviceId" + " = ?";
        String statusRecordMaxSequenceConditionSql = "statusRecord" + " where " + "familyId" + " = ? and " + "deviceId" + " = ?";
        
        String sql = "";
        String[] selectionArgs = null;
        if(type == 0){
        	statusRecordSequenceConditionSql = "select " + "sequence" + " from " + statusRecordSequenceConditionSql;
        	statusRecordMaxSequenceConditionSql = "select max(sequence) from " + statusRecordMaxSequenceConditionSql;
        	// Keeps a sequence s only when s-1 is missing from the table, s-1 is below the maximum
        	// and s-1 is above 0, then takes the largest such s. With sequences 1,2,3,5,6,9: 1
        	// fails because 0 is not above 0, while 5 and 9 both qualify because 4 and 8 are
        	// missing, so 9 is returned. With 1,2,3 no row qualifies.
        	sql = String.format("%s - 1 not in (%s) and %s - 1 < (%s) and %s - 1 > 0 and %s =? and %s =? order by %s desc LIMIT 1"
          		,"sequence", statusRecordSequenceConditionSql, "sequence", statusRecordMaxSequenceConditionSql, "sequence"
          		, "familyId", "deviceId", "sequence");
        	// Placeholders are filled in text order: two for the list subquery, two for the max
        	// subquery, then the outer familyId and deviceId, which makes six arguments.
        	selectionArgs = new String[] {familyId, deviceId, familyId, deviceId, familyId, deviceId};
        } else {
        	statusRecordSequenceConditionSql = "select " + "sequence" + " from " + statusRecordSequenceConditionSql + " and " + "type" + " = " + type + " ";
        	statusRecordMaxSequenceConditionSql = "select max(sequence) from " + statusRecordMaxSequenceConditionSql + " and " + "type" + " = " + type + " ";
        	// Here type is written into both subqueries as literal text, while the outer type
        	// condition is a seventh bound argument after the outer familyId and deviceId.
        	sql = String.format("%s - 1 not in (%s) and %s - 1 < (%s) and %s - 1 > 0 and %s =? and %s =? and %s =? order by %s desc LIMIT 1"
        			,"sequence", statusRecordSequenceConditionSql, "sequence", statusRecordMaxSequenceConditionSql, "sequence"
        			, "familyId", "deviceId", "type", "sequence");
        	selectionArgs = new String[] {familyId, deviceId, familyId, deviceId, familyId, deviceId, type+""};
        }
        
        // The assembled string is passed to getArraySingleData as the condition, and the
        // "sequence" column of the single row is read back as a string.
        String value = super.getArraySingleData("sequence", sql, selectionArgs);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        // 0 is returned both when no sequence follows a gap and when the value does not parse as
        // an int.
        return 0;
    }
    
    /**
     * 按照流水号序号取出不连续的流水号中的最大流水号
     *
     * @param familyId 家庭id
     * @param deviceId 设备id
     * @return 返回不连续流水号之前的流水号作为最大流水号值
     */
    public int getMaxLoseSequence(String familyId, String deviceId){
    	// Type 0 drops the type condition from all three parts of the query.
    	return getMaxLoseSequence(familyId, deviceId, 0);
    }

    /**
     * 删除某设备记录
     *
     * @param familyId
     * @param deviceId
     */
    public void delStatusRecordByFamilyIdAndDeviceId(String familyId, String deviceId) {
        // With an empty id nothing is deleted, so a blank deviceId can never widen the delete to
        // every device in the family.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        String whereClause = String.format("%s=? and %s=?", "familyId", "deviceId");
        String[] whereArgs = new String[]{familyId, deviceId};
        // This deletes rows outright through deleteData, unlike delStatusRecordByDeviceId, which
        // only marks them with delFlag.
        super.deleteData(whereClause, whereArgs);
    }

    /**
     * 清除指定deviceId的历史记录,并修改最后一条记录的删除状态为已删除
     *
     * @param familyId
     * @param deviceId
     */
    public void clearStatusRecordByFamilyIdAndDeviceId(String familyId, String deviceId) {
        // Empty ids return before the lock is taken or a transaction is started.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        // The lock wraps the whole transaction, so the delete and the update below run together
        // without other locked database work in between.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();

                //删除该deviceId的最大sequence之前的所有事件
                String maxSqeuenceSql = String.format("select max (%s) " +
                        "from %s where %s = ? and %s = ?",
                        "sequence",
                        tableName,
                        "familyId",
                        "deviceId");

                // The subquery finds the highest sequence for the family and device, and every row
                // below it is deleted. With sequences 4, 5 and 7, rows 4 and 5 go and row 7 stays,
                // and with tied maxima all tied rows stay.
                String whereClause = String.format("%s = ? and %s = ? and %s < (%s)", "familyId", "deviceId", "sequence",maxSqeuenceSql);
                String[] whereArgs = new String[]{familyId, deviceId, familyId, deviceId};
                // whereArgs fill the outer familyId and deviceId first and the subquery's two
                // placeholders second, matching their order in the text.
                delelte(whereClause, whereArgs);

                //修改最后一条记录的状态
                ContentValues values = new ContentValues();
                // The rows left after the delete, normally the single row with the highest
                // sequence, are marked with delFlag 1.
                values.put("delFlag", 1);

                String sql = "familyId= ? and deviceId =?";
                String[] selectionArgs = new String[]{familyId, deviceId};
                // This update matches every remaining row for the family and device. It has no
                // sequence condition, because only the maximum-sequence rows are left at this
                // point.
                getDB().update(tableName, values, sql, selectionArgs);
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            } finally {
                // endTransaction runs in finally, so the transaction is closed even when the
                // delete or update throws. The exception itself is only logged.
                endTransaction();
            }
        }
    }

    /**
     * 获取本地的最大的离线数据的sequence
     *
     * @param familyId
     * @param deviceId
     */
    public int getMaxLocalRecordSequence(String familyId, String deviceId) {
        // -1 is returned when either id is empty or when no row has delFlag 1.
        int maxLocalSequence = -1;
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return maxLocalSequence;
        }
        synchronized (DBHelper.LOCK) {
            // Only rows with delFlag 1 are read, in ascending sequence order, which the gap scan
            // below depends on.
            String selection = String.format("%s=? and %s=? and %s = ? order by %s asc","familyId", "deviceId","delFlag","sequence");
            List<StatusRecord> statusRecordList = (List<StatusRecord>) super.getListData(selection, new String[]{familyId, deviceId, String.valueOf(1)}, true);
            // A null or empty list returns -1 directly.
            if (CollectionUtils.isEmpty(statusRecordList)) {
                return -1;
            }
            //查阅是否有多线性的sequence
            if(statusRecordList.size() > 1){
                //遍历准备好的statusRecordList集合
                for(int i = 0; i < statusRecordList.size() - 1; i++){
                    // Compares each pair of neighbouring records in ascending order to find the
                    // first place where sequence jumps by more than 1.
                    StatusRecord statusRecord = statusRecordList.get(i);
                    StatusRecord statusRecord2 = statusRecordList.get(i + 1);
                    //先与找到哪一段不连续
                    if(statusRecord2.getSequence() - statusRecord.getSequence() > 1){
                        // On the first gap the scan stops and returns the end of the first run.
                        // With 3,4,5,8 the jump from 5 to 8 gives 5, even though 8 is also
                        // present.
                        maxLocalSequence = statusRecord.getSequence();
                        break;
                    }

                    //如果之前的连续为连续的，而且已经到了最后以个
                    if(i == statusRecordList.size() - 2){
                        // Reached only when no gap was found by the last pair, so a fully
                        // consecutive list such as 3,4,5 yields its largest sequence, 5. A
                        // repeated sequence counts as consecutive here because its difference is
                        // 0.
                        maxLocalSequence = statusRecord2.getSequence();
                    }
                }
            }else{
                // With exactly one record, its sequence is the result.
                maxLocalSequence = statusRecordList.get(0).getSequence();
            }
        }
        return maxLocalSequence;
    }


    /**
     * 删除设备的历史记录
     *
     * @param deviceId
     */
    public void delStatusRecordByDeviceId(String deviceId) {
        // An empty deviceId returns at once, so an empty argument never marks every row.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);

                String sql = "deviceId =?";
                String[] selectionArgs = new String[]{deviceId};
                // Rows are not removed. Every row for the device, in any family, gets delFlag 1,
                // which excludes them from getDeviceMaxRecordTime and getSequenceByType.
                // Exceptions are printed and logged, and the method does not rethrow.
                getDB().update(tableName, values, sql, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Overrides the base formatter to give month and day only, as "MM/dd" in the default locale
     * and time zone. For example, a millisecond value that falls on 7 March formats as "03/07".
     */
    @Override
    public String millisecondToDate(long millisecond) {
        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch, so the
        // long is boxed and formatted directly.
        return new SimpleDateFormat("MM").format(millisecond) + "/" + new SimpleDateFormat("dd").format(millisecond);
    }

    /**
     * Only StatusRecord objects are written. Any other BaseBo is silently ignored.
     */
    @Override
    public void insertData(BaseBo bo) {
        if (bo instanceof StatusRecord) {
            StatusRecord record = (StatusRecord) bo;
            String whereCaluse = String.format("%s=? ", "messageId");
            String[] whereArgs = {record.getMessageId()};
            // The messageId condition goes to the base insert together with the record, so the
            // base insert can look up an existing row by messageId.
            super.insertData(bo, whereCaluse, whereArgs);
        }
    }

    /**
     * The column names here must match the ones getSingleData reads back, or a value written here
     * will not round-trip.
     */
    @Override
    public ContentValues getContentValues(BaseBo bo) {
        // Columns shared by all objects come from getBaseContentValues. The StatusRecord-specific
        // columns are added only when bo is a StatusRecord.
        ContentValues values = getBaseContentValues(bo);
        if (bo instanceof StatusRecord) {
            StatusRecord record = (StatusRecord) bo;
            values.put("messageId", record.getMessageId());
            values.put("familyId", record.getFamilyId());
            values.put("userId", record.getUserId());
            values.put("text", record.getText());
            values.put("sequence", record.getSequence());
            values.put("readType", record.getReadType());
            values.put("time", record.getTime());
            values.put("deviceId", record.getDeviceId());
            values.put("value1", record.getValue1());
            values.put("value2", record.getValue2());
            values.put("value3", record.getValue3());
            values.put("value4", record.getValue4());
            values.put("deviceType", record.getDeviceType());
            values.put("isPush", record.getIsPush());
            values.put("type", record.getType());
            values.put("classifiedSequence", record.getClassifiedSequence());
        }
        return values;
    }

    /**
     * Builds a StatusRecord from the cursor's current row. Each column is looked up by name, so
     * the column order in a query does not matter.
     */
    @Override
    public BaseBo getSingleData(Cursor c) {
        StatusRecord record = new StatusRecord();
        // Shared columns are filled by setCommonEnd before the table-specific fields are read.
        setCommonEnd(c, record);
        
        String messageId = c.getString(c.getColumnIndex("messageId"));
        int sequence = c.getInt(c.getColumnIndex("sequence"));
        String deviceId = c.getString(c.getColumnIndex("deviceId"));
        String userId = c.getString(c.getColumnIndex("userId"));
        String familyId = c.getString(c.getColumnIndex("familyId"));
        String text = c.getString(c.getColumnIndex("text"));
        int readType = c.getInt(c.getColumnIndex("readType"));

        int value1 = c.getInt(c.getColumnIndex("value1"));
        int value2 = c.getInt(c.getColumnIndex("value2"));
        int value3 = c.getInt(c.getColumnIndex("value3"));
        int value4 = c.getInt(c.getColumnIndex("value4"));
        // time is read with getInt, so the value is limited to the int range.
        int time = c.getInt(c.getColumnIndex("time"));
        int deviceType = c.getInt(c.getColumnIndex("deviceType"));

        int isPush = c.getInt(c.getColumnIndex("isPush"));
        int type = c.getInt(c.getColumnIndex("type"));
        int classifiedSequence = c.getInt(c.getColumnIndex("classifiedSequence"));

        record.setUserId(userId);
        record.setFamilyId(familyId);
        record.setMessageId(messageId);
        record.setDeviceId(deviceId);
        record.setSequence(sequence);
        record.setText(text);
        record.setReadType(readType);
        record.setTime(time);
        record.setValue1(value1);
        record.setValue2(value2);
        record.setValue3(value3);
        record.setValue4(value4);
        record.setDeviceType(deviceType);
        record.setIsPush(isPush);
        record.setType(type);
        record.setClassifiedSequence(classifiedSequence);
        return record;
    }

}
