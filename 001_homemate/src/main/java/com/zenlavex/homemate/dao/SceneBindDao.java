/*
 * Stores and reads scene bindings (rows carrying a sceneNo, a deviceId, a command with its values,
 * and a delayTime) in the sceneBind table, through the sDB connection and tableName inherited from
 * AbstractBaseDao. Every method that calls sDB directly holds DBHelper.LOCK for the whole call,
 * and the list-based writes run in one transaction that commits only when the loop completes
 * without throwing. Updates locate a row by uid plus sceneBindId. Deletions either set delFlag to
 * 1 or remove the row, and the filtered lookups skip rows with delFlag set. getContentValues and
 * getSingleData form the object-to-column mapping that the writes and reads share.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.ConcatUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see {@link SceneBind}
 */

public class SceneBindDao extends AbstractBaseDao<SceneBind> {
    /**
     * Column name spliced into the WHERE clauses of the update, upsert and soft-delete methods.
     * selSceneBindById, delSceneBindsByIds and getContentValues spell "sceneBindId" literally, so
     * a rename must change those places too.
     */
    private String id = "sceneBindId";

    public SceneBindDao() {
        // Read by delSceneBindsByIds, the delete SQL in updateSceneBinds and the base class. The
        // other queries name the table "sceneBind" literally.
        tableName = "sceneBind";
    }

    /**
     * 插入绑定
     *
     * @param sceneBind
     */
    public void insSceneBind(SceneBind sceneBind) {
        // Single insert with no transaction and no existence check. SQLiteDatabase.insert reports
        // a constraint failure by returning -1 instead of throwing, and that result is ignored, so
        // a conflicting row is left as it was.
        synchronized (DBHelper.LOCK) {
            try {
                sDB.insert("sceneBind", null, getContentValues(sceneBind));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 插入绑定列表
     *
     * @param sceneBinds
     */
    public void insSceneBinds(List<SceneBind> sceneBinds) {
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {

                // One transaction for the whole list makes N inserts a single commit. If anything
                // throws, endTransaction in the finally block rolls back every row inserted so
                // far.
                sDB.beginTransaction();
                int size = sceneBinds.size();
                for (int i = 0; i < size; i++) {
                    SceneBind sceneBind = sceneBinds.get(i);
                    // A failed insert returns -1 without throwing, so one rejected row does not
                    // cancel the batch; only exceptions from elsewhere, such as getContentValues,
                    // abort it.
                    sDB.insert("sceneBind", null, getContentValues(sceneBind));
                }
                // Reached only if the loop finished. Without this call endTransaction discards all
                // the inserts.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 根据SceneBindId查询
     *
     * @param sceneBindId
     * @return 查询结果的第一条
     */
    public SceneBind selSceneBindById(String sceneBindId) {
        // Matches on sceneBindId alone, with no uid and no delFlag filter, and delegates to the
        // base-class getData without taking the lock here.
        return getData(ConcatUtil.getSelectSql("sceneBindId"), new String[]{sceneBindId});
    }

    /**
     * 批量插入或更新(如果已经存在，则更新，否则就添加)
     *
     * @param sceneBinds
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = sceneBinds.size();
                for (int i = 0; i < size; i++) {
                    SceneBind sceneBind = sceneBinds.get(i);
                    String uid = sceneBind.getUid();
                    // A null uid becomes an empty string, so the lookup and the later update
                    // receive a non-null argument and match rows stored with an empty uid.
                    uid = uid == null ? "" : uid;
                    String sceneBindId = sceneBind.getSceneBindId();

                    // The existence check uses the same uid plus sceneBindId key as the update
                    // below, so each list element decides between update and insert on its own.
                    String selectSql = "select * from sceneBind where uid = ? and " + id + " = ? ";
                    cursor = sDB.rawQuery(selectSql, new String[]{uid, sceneBindId + ""});
                    // Upsert branch: an existing row is overwritten with every mapped column, and
                    // a missing row is inserted. For example, two list elements with the same key
                    // give one insert followed by one update in the same transaction.
                    if (cursor.moveToFirst()) {// 修改
                        String whereClause = "uid=? and " + id + "=?";
                        String[] whereArgs = new String[]{uid, sceneBindId + ""};
                        sDB.update("sceneBind", getContentValues(sceneBind), whereClause, whereArgs);
                    } else {// 添加
                        sDB.insert("sceneBind", null, getContentValues(sceneBind));
                    }
                    // Closes this element's cursor before the next iteration reassigns the
                    // variable, so only one cursor is open at a time.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                // Covers a cursor that was still open when an exception left the loop before the
                // in-loop close ran.
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
    }

    /**
     * 批量插入或更新(如果已经存在，则更新，否则就添加). 并找出最大的修改时间
     *
     * @param sceneBinds
     */
    public long updateSceneBinds(List<SceneBind> sceneBinds) {
        long updateTime = 0;
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return updateTime;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = sceneBinds.size();

                for (int i = 0; i < size; i++) {
                    SceneBind sceneBind = sceneBinds.get(i);
                    // The maximum is taken before any write; if the batch later rolls back, 0 is
                    // returned instead. An empty or null list returns 0.
                    updateTime = Math.max(updateTime, sceneBind.getUpdateTime());
                    // delFlag decides the action. With 1 an existing row is removed and a missing
                    // one is ignored. With any other value the element is upserted like in
                    // setSceneBinds.
                    int delFlag = sceneBind.getDelFlag();
                    // Unlike setSceneBinds, the uid is passed as returned by getUid, with no
                    // empty-string substitution.
                    cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id
                            + " = ?", new String[]{sceneBind.getUid(),
                            sceneBind.getSceneBindId() + ""});
                    String whereClause = null;
                    String[] whereArgs = null;
                    if (cursor.moveToFirst()) {// 修改
                        whereClause = "uid=? and " + id + "=?";
                        whereArgs = new String[]{sceneBind.getUid(),
                                sceneBind.getSceneBindId() + ""};
                        // Here the server's delete mark becomes a real local delete, not a delFlag
                        // update, so the row disappears from every later lookup.
                        if (delFlag == 1) {
                            String sql = "delete from " + tableName + " where uid = ? and " + id + " = ?";
                            sDB.execSQL(sql, whereArgs);
                        } else {
                            sDB.update("sceneBind", getContentValues(sceneBind), whereClause, whereArgs);
                        }
                    } else {// 添加
                        // A deleted binding that is not stored locally is skipped rather than
                        // inserted with delFlag 1.
                        if (delFlag != 1) {
                            sDB.insert("sceneBind", null, getContentValues(sceneBind));
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 查询情景下绑定设备的列表
     *
     * @param sceneNo
     */
    public List<SceneBind> selSceneBindsByScene(String sceneNo) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;

            try {
                // Only rows with delFlag 0 for this scene, in ascending delayTime, so the list
                // follows the order of the delays. No match or an error gives an empty list, never
                // null.
                String selectSql = "select * from sceneBind where sceneNo = ? and delFlag = 0 order by delayTime";
                cursor = sDB.rawQuery(selectSql, new String[]{sceneNo});
                // moveToNext starts before the first row, so every matching row is mapped,
                // including the first.
                while (cursor.moveToNext()) {
                    sceneBinds.add(getSingleData(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneBinds;
    }

    /**
     * 查询情景下绑定设备的类型以及优先级权重(取同类型最大值)
     *
     * @param sceneNo
     * @return key-deviceType value-weight
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightBySceneNo(String sceneNo) {
        HashMap<Integer, Integer> deviceTypeWeightMap = new HashMap<>();
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;

            // The inner query joins each live binding of the scene to its live device on deviceId
            // and uid, and sorts by delayTime descending. The outer query groups by deviceType, so
            // one row comes back per device type, with the delayTime of one of that group's rows,
            // then orders those rows by ascending delayTime.
            String selectSql = "select * from" +
                    " (select device.deviceType, sceneBind.delayTime" +
                    " from device ,sceneBind" +
                    " where device.deviceId = sceneBind.deviceId " +
                    " and device.uid = sceneBind.uid " +
                    " and sceneBind.delFlag = 0  and device.delFlag = 0 " +
                    " and sceneBind.sceneNo = ? " +
                    " order by sceneBind.delayTime desc)  group by deviceType order by delayTime asc ";
            try {
                cursor = sDB.rawQuery(selectSql, new String[]{sceneNo});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
                    // The delay dominates and the device-type order weight breaks ties. For
                    // example, a delayTime of 3 gives 300 plus
                    // DeviceUtil.getDeviceOrderWeight(deviceType).
                    int weight = delayTime * 100 + DeviceUtil.getDeviceOrderWeight(deviceType); // 例子 第一个电器12秒 第二个电量12.5秒 最后计算的值是1200 + 50
                    // Each type appears once in the grouped result, so each key is written once.
                    // The HashMap does not keep the SQL ordering, so callers must sort by value if
                    // they need it.
                    deviceTypeWeightMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeWeightMap;
    }


    /**
     * 查询智能的家庭情景下绑定设备的类型以及优先级权重(目前智能的家庭情景下设备只有ZigbeeLamp)
     *
     * @param sceneNo
     * @return key-deviceType value-weight
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightByFamilySceneNo(String sceneNo) {
        HashMap<Integer, Integer> deviceTypeWeightMap = new HashMap<>();
        // SQL fragment listing the device types to match, spliced unescaped into the IN clause
        // below.
        String sqlZigbaLamp = DeviceUtil.getZigbeeLampsSQL();
        // The query joins device and userGatewayBind on uid and keeps devices whose type is in the
        // lamp list, with device.delFlag equal to userGatewayBind.delFlag and equal to 0. The one
        // placeholder is the condition on device.uid, and it receives the method argument.
        String sqlSelect=String.format("select * from %s,%s where %s.%s = %s.%s and %s.%s = ? and %s.%s in(%s) and %s.%s = %s.%s and %s.%s = %d",
                "device", "userGatewayBind",
                "device", "uid", "userGatewayBind", "uid",
                "device", "uid",
                "device", "deviceType", sqlZigbaLamp,
                "device", "delFlag", "userGatewayBind", "delFlag",
                "device", "delFlag", 0);
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sqlSelect, new String[]{sceneNo});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    // No delay is involved here, so the weight is the device-type order weight
                    // alone. Repeated rows of one type rewrite the same value, leaving one entry
                    // per type.
                    int weight = DeviceUtil.getDeviceOrderWeight(deviceType);
                    deviceTypeWeightMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeWeightMap;
    }

    /**
     * 通过uid和SceneBindId查询
     *
     * @param uid
     * @param sceneBindId
     * @return 查询结果的第一条
     */
    public SceneBind selSceneBind(String uid, String sceneBindId) {
        SceneBind sceneBind = null;
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            // Adds delFlag = 0 to the uid plus sceneBindId key, so a binding already marked
            // deleted returns null here.
            String selectSql = "select * from sceneBind where uid = ? and " + id + " = ?"
                    + " and delFlag = " + 0;

            try {
                cursor = sDB.rawQuery(selectSql, new String[]{uid, sceneBindId + ""});
                // Only the first matching row is mapped. The result stays null when nothing
                // matches or the query throws.
                if (cursor.moveToFirst()) {
                    sceneBind = getSingleData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneBind;
    }

    public String selSceneNoBySceneBindId(String sceneBindId) {
        String sceneNo = null;

        // An empty or null id returns null without running a query.
        if (TextUtils.isEmpty(sceneBindId)) {
            return sceneNo;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            // Selects only sceneNo, filtered by sceneBindId and delFlag 0 with no uid, so if
            // several users share an id the first row returned wins.
            String selectSql = "select sceneNo from sceneBind where " + id + " = ?"
                    + " and delFlag = " + 0;

            try {
                cursor = sDB.rawQuery(selectSql, new String[]{sceneBindId});
                if (cursor.moveToFirst()) {
                    sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneNo;
    }

    /**
     * 修改绑定列表
     *
     * @param sceneBinds
     */
    public void updSceneBinds(List<SceneBind> sceneBinds) {
        // Update-only batch: elements with no matching uid plus sceneBindId row change nothing,
        // because update affects zero rows and nothing is inserted.
        if (sceneBinds == null || sceneBinds.size() == 0) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                int size = sceneBinds.size();
                SceneBind sceneBind = null;
                String whereClause = null;
                String[] whereArgs = null;
                for (int i = 0; i < size; i++) {
                    sceneBind = sceneBinds.get(i);
                    whereClause = "uid=? and " + id + "=?";
                    whereArgs = new String[]{sceneBind.getUid(), sceneBind.getSceneBindId() + ""};
                    // Any exception here skips setTransactionSuccessful, so the whole list is
                    // rolled back, not just the failing element.
                    sDB.update("sceneBind", getContentValues(sceneBind), whereClause, whereArgs);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 修改绑定
     *
     * @param sceneBind
     */
    public void updSceneBind(SceneBind sceneBind) {
        synchronized (DBHelper.LOCK) {
            String whereClause = "uid=? and " + id + "=?";
            String[] whereArgs = new String[]{sceneBind.getUid(), sceneBind.getSceneBindId() + ""};
            try {
                // Single-row update with no transaction. A missing row is silently left absent,
                // since no insert follows.
                sDB.update("sceneBind", getContentValues(sceneBind), whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Removes rows for good, matching each sceneBindId under any uid. Per-row failures are caught
     * and logged inside the loop, so the remaining deletes still commit together.
     */
    public void delSceneBindsByIds(List<String> sceneBindIds) {
        if (sceneBindIds == null || sceneBindIds.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                String sceneBindId;
                int size = sceneBindIds.size();
                for (int i = 0; i < size; i++) {
                    sceneBindId = sceneBindIds.get(i);
                    String where = "sceneBindId = ?";
                    String[] whereArgs = new String[]{sceneBindId};
                    // This inner catch keeps one failed delete from reaching the outer handler, so
                    // the transaction is still marked successful.
                    try {
                        sDB.delete(tableName, where, whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                // The outer catch handles only SQLException. Any other runtime exception reaches
                // the caller after the finally block has rolled back the transaction.
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 修改绑定的设备为删除状态，即将绑定的设备从该情景下删除。这里只是标识将delFlag修改为1,而不是真正从本地删除，服务器会进行真正的删除
     *
     * @param sceneBindIds
     */
    public void delSceneBinds(List<String> sceneBindIds) {
        // Soft delete for a list of ids. Only delFlag is written, so every other column of the row
        // stays as it was.
        if (sceneBindIds == null || sceneBindIds.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                String sceneBindId;
                ContentValues values;
                int size = sceneBindIds.size();
                for (int i = 0; i < size; i++) {
                    sceneBindId = sceneBindIds.get(i);
                    values = new ContentValues();
                    values.put("delFlag", 1);
                    // Matches on sceneBindId alone, so rows with that id are flagged whatever
                    // their uid.
                    String whereClause = id + "=?";
                    String[] whereArgs = new String[]{sceneBindId + ""};
                    try {
                        sDB.update("sceneBind", values, whereClause, whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 删除情景下的绑定信息
     *
     * @param sceneNo
     */
    @SuppressWarnings("deprecation")
    public void delSceneBindsBySceneNo(String sceneNo) {
        // A null or empty sceneNo returns at once, so the call never builds a WHERE clause without
        // a value.
        if (StringUtil.isEmpty(sceneNo)) {
            return;
        }
        String where = "%s = ?";
        // Builds the clause "sceneNo = ?" and binds the scene number as an argument, not into the
        // SQL text.
        String format = String.format(where, "sceneNo");
        // Delegates to the base-class deleteData without taking DBHelper.LOCK here.
        super.deleteData(format, new String[]{sceneNo});
    }

    /**
     * 设置绑定为删除模式
     *
     * @param sceneBindId
     * @see #delSceneBindsBySceneNo(String)
     */
    public void delSceneBind(String sceneBindId) {
        if (StringUtil.isEmpty(sceneBindId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            // Same flagging as delSceneBinds for one id, without a transaction: the row stays
            // stored with delFlag 1 and is hidden from the filtered lookups.
            ContentValues values = new ContentValues();
            values.put("delFlag", 1);
            String whereClause = id + "=?";
            String[] whereArgs = new String[]{sceneBindId + ""};
            try {
                sDB.update("sceneBind", values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    @Override
    public void insertData(SceneBind sceneBind) {
        // Routes the base-class insert hook to replaceData, so callers of insertData take the base
        // class's replace path rather than the plain insert in insSceneBind.
        super.replaceData(sceneBind);
    }


    @Override
    public ContentValues getContentValues(SceneBind sceneBind) {
        // Starts from the columns shared by all tables, then adds the binding's own columns. Each
        // key added here must match a column read back in getSingleData, so a new field needs both
        // places changed.
        ContentValues cv = getBaseContentValues(sceneBind);
        cv.put("sceneBindId", sceneBind.getSceneBindId());
        cv.put("sceneNo", sceneBind.getSceneNo());
        cv.put("deviceId", sceneBind.getDeviceId());
        cv.put("actionName", sceneBind.getActionName());
        cv.put("command", sceneBind.getCommand());
        cv.put("value1", sceneBind.getValue1());
        cv.put("value2", sceneBind.getValue2());
        cv.put("value3", sceneBind.getValue3());
        cv.put("value4", sceneBind.getValue4());
        cv.put("freq", sceneBind.getFreq());
        cv.put("pluseNum", sceneBind.getPluseNum());
        cv.put("pluseData", sceneBind.getPluseData());
        cv.put("delayTime", sceneBind.getDelayTime());
        cv.put("themeId", sceneBind.getThemeId());
        return cv;
    }

    @Override
    public SceneBind getSingleData(Cursor cursor) {
        SceneBind sceneBind = new SceneBind();
        // Fills the shared fields first. The cursor must already sit on a row, as the callers'
        // moveToFirst or moveToNext ensure.
        setCommonEnd(cursor, sceneBind);

        // 以下是该类特有属性
        String sceneBindId = cursor.getString(cursor.getColumnIndex("sceneBindId"));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String actionName = cursor.getString(cursor.getColumnIndex("actionName"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        String themeId = cursor.getString(cursor.getColumnIndex("themeId"));

        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        sceneBind.setSceneBindId(sceneBindId);
        sceneBind.setSceneNo(sceneNo);
        sceneBind.setDeviceId(deviceId);
        sceneBind.setActionName(actionName);
        // actionName is copied into name as well, so code reading either getter sees the same
        // stored value.
        sceneBind.setName(actionName);
        sceneBind.setCommand(command);
        sceneBind.setValue1(value1);
        sceneBind.setValue2(value2);
        sceneBind.setValue3(value3);
        sceneBind.setValue4(value4);
        sceneBind.setFreq(freq);
        sceneBind.setPluseNum(pluseNum);
        sceneBind.setPluseData(pluseData);
        sceneBind.setDelayTime(delayTime);
        sceneBind.setDelFlag(delFlag);
        sceneBind.setCreateTime(createTime);
        sceneBind.setUpdateTime(updateTime);
        sceneBind.setThemeId(themeId);
        return sceneBind;
    }

}
