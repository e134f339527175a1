/*
 * Reads and writes the linkage table and, for listings and device checks, joins it with
 * linkageCondition and looks up devices through DeviceDao. Listing a family's linkages loads its
 * rows with delFlag 0 and keeps a linkage only in three cases: it has no conditions picked by
 * SceneLinkageTool.getDeviceConditions, it has one of type 4 or 5, or it has one whose device
 * DeviceDao finds. The kept linkages are then sorted by sequence. selMaxSequence feeds the
 * numbering of newly loaded linkages in updLinkageByLoadDataHelper, and getContentValues leaves
 * linkageSequence out when a linkage's sequence is -1. selMinSequence, selMaxSequence,
 * hasLinkageByDeviceId and delLinkageByDeviceId hold DBHelper.LOCK around their raw queries and
 * close the cursor in finally.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkageDao extends AbstractBaseDao<Linkage> {

    /**
     * Public, unlike LinkageConditionDao: each new LinkageDao sets its own tableName, with no
     * shared instance.
     */
    public LinkageDao() {
        tableName = "linkage";
    }

    /**
     * 获取所有联动(按sequence排序)
     *
     * @param familyId
     * @return
     */
    public List<Linkage> selAllLinkageByFamilyId(String familyId) {
        List<Linkage> allLinkage = new ArrayList<Linkage>();
        if (StringUtil.isEmpty(familyId)) {
            return allLinkage;
        }

        // The family's filtered linkages are the only source for the list; a null or empty result
        // leaves it empty.
        List<Linkage> otherLinkages = selAllOtherLinkageByFamilyId(familyId);
        if (!CollectionUtils.isEmpty(otherLinkages)) {
            allLinkage.addAll(otherLinkages);
        }

        // linkageListSort reorders allLinkage itself and returns that same list.
        return linkageListSort(allLinkage);
    }


    /**
     * 获取所有其他联动
     *
     * @return
     */
    private List<Linkage> selAllOtherLinkageByFamilyId(String familyId) {
        String table1 = "linkageCondition";
        String table2 = "device";
        // Expands to "select distinct linkage.* from linkage where linkage.familyId = ? and
        // linkage.delFlag = ? order by createTime ASC"; args supply familyId and the string "0" in
        // that order.
        String sql = String.format("select distinct %s from %s where %s.%s = ? and %s.%s = ? order by %s ASC ",
                tableName + ".*", tableName, tableName, "familyId",
                tableName, "delFlag", "createTime");

        MyLogger.wlog().i(sql);
        String[] args = {familyId, "0"};

        LinkageConditionDao dao = LinkageConditionDao.getInstance();

        // The full statement built above is passed, not just a where clause.
        List<Linkage> linkages = getListDataByOriginalSql(sql, args);
        MyLogger.hlog().d("linkages:" + linkages);
        List<Linkage> linkagesTo = new ArrayList<Linkage>();
        if (!CollectionUtils.isEmpty(linkages)) {
            for (Linkage linkage : linkages) {
                // Each linkage costs one condition query plus, in the loop below, up to one device
                // lookup per condition.
                List<LinkageCondition> linkageConditions = dao.selLinkageConditionsByLinkageId(linkage.getLinkageId());
                List<LinkageCondition> conditions = SceneLinkageTool.getDeviceConditions(linkageConditions);
                // A linkage with no device conditions has nothing to check and is kept.
                if (CollectionUtils.isEmpty(conditions)) {
                    linkagesTo.add(linkage);
                } else {
                    // The first condition that passes adds the linkage and breaks, so each linkage
                    // is added at most once. For example, take two type-3 conditions A and B,
                    // where A's device is missing from the device table and B's is present. A
                    // fails the lookup, B adds the linkage, and the loop ends.
                    for (LinkageCondition linkageCondition : conditions) {
                        //联动类型为4或5的条件不要求设备存在于device表中
                        if (linkageCondition.getLinkageType() == 4 || linkageCondition.getLinkageType() == 5) {
                            linkagesTo.add(linkage);
                            break;
                        }
                        String deviceId = linkageCondition.getDeviceId();
                        MyLogger.hlog().i("deviceId:" + deviceId);
                        if (null != DeviceDao.getInstance().getDevice(deviceId)) {
                            linkagesTo.add(linkage);
                            break;
                        }
                    }
                }
            }
        }
        return linkagesTo;
    }

    /**
     * 按sequence升序对联动进行排序
     *
     * @param linkages 联动集合
     * @return 排序后的联动集合
     */
    public List<Linkage> linkageListSort(List<Linkage> linkages) {
        // Bubble sort in place: each outer pass moves the largest remaining sequence to the end.
        // Swapping only on a strictly greater sequence keeps equal sequences in their incoming
        // order. Sequences 3, 1, 2 become 1, 3, 2 and then 1, 2, 3 during the first pass, and the
        // second pass changes nothing. An empty or one-element list skips the loops.
        for (int i = 0; i < linkages.size() - 1; i++) {
            for (int j = 0; j < linkages.size() - 1 - i; j++) {
                // 循环一次，把一个sequence最大的联动排到末尾
                Linkage linkage1 = linkages.get(j);
                Linkage linkage2 = linkages.get(j + 1);
                if (linkage1.getSequence() > linkage2.getSequence()) {
                    Linkage linkageTemp = linkage1;
                    linkages.set(j, linkage2);
                    linkages.set(j + 1, linkageTemp);
                }
            }
        }
        return linkages;
    }

    /**
     * 根据familyid获取最小sequence
     *
     * @param familyId
     * @return
     */
    public int selMinSequence(String familyId) {
        if (StringUtil.isEmpty(familyId)) {
            return 0;
        }
        int sequence = 0;
        // The aggregate has no delFlag filter, so rows with any delFlag count towards the minimum.
        String sql = String.format("select min(%s) as min from %s where %s = ? "
                , "linkageSequence", tableName, "familyId");

        Cursor cursor = null;
        String[] selectionArgs = {familyId};
        synchronized (DBHelper.LOCK) {
            try {
                cursor = sDB.rawQuery(sql, selectionArgs);
                // The aggregate still returns one row when the family has no rows, holding NULL,
                // which getInt reads as 0. An exception is logged and also leaves 0.
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sequence;
    }

    /**
     * 根据familyid获取最大sequence
     *
     * @param familyId
     * @return
     */
    public int selMaxSequence(String familyId) {
        if (StringUtil.isEmpty(familyId)) {
            return 0;
        }
        int sequence = 0;
        // Same shape as selMinSequence, using max, with the same result of 0 for a family with no
        // rows or on error; rows with any delFlag count here too.
        String sql = String.format("select max(%s) as max from %s where %s = ? "
                , "linkageSequence", tableName, "familyId");

        Cursor cursor = null;
        String[] selectionArgs = {familyId};
        synchronized (DBHelper.LOCK) {
            try {
                cursor = sDB.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sequence;
    }

    /**
     * 根据linkageId获取联动
     *
     * @param linkageId
     * @return
     */
    public Linkage selLinkageByLinkageId(String linkageId) {
        String sql = String.format("%s=? ", "linkageId");
        String[] selectionArgs = {linkageId};
        return super.getData(sql, selectionArgs);
    }

    /**
     * 获取所有联动的数目
     *
     * @param familyId
     * @return
     */
    public int selLinkageCountByFamilyId(String familyId) {
        int linkageCount = 0;
        // Counts the family's rows with delFlag 0, the condition getDataCount adds.
        String sql = String.format("%s = ? ", "familyId");
        String[] selectionArgs = {familyId};
        linkageCount = getDataCount(sql, selectionArgs);
        return linkageCount;
    }

    /**
     * 更新联动
     *
     * @param linkage
     */
    public void updLinkage(Linkage linkage) {
        if (null != linkage) {
            // Updates by linkageId with everything getContentValues produces. A blank userId or
            // familyId and a sequence of -1 are not among the values written.
            String whereClause = "linkageId = ?";
            String[] whereArgs = {linkage.getLinkageId()};
            ContentValues values = getContentValues(linkage);
            super.updateColumn(values, whereClause, whereArgs);
        } else {
            MyLogger.kLog().e("linkage is null.");
        }
    }

    /**
     * 更新联动序号
     */
    public void updLinkageSequence(List<Linkage> linkages) {
        if (null == linkages || linkages.isEmpty()) {
            return;
        }
        super.updateListData(linkages);
    }


    /**
     * 插入联动
     *
     * @param linkages
     */
    public long updLinkageByLoadDataHelper(List<Linkage> linkages) {
        // With a null or empty list the numbering loop is skipped, but updateListData is still
        // called with that list.
        if (!CollectionUtils.isEmpty(linkages)) {
            String sql = "select linkageSequence from linkage where linkageId = ? and delFlag = ?";
            // Remembers, per familyId, the last sequence given in this call. New rows are written
            // only by updateListData after the loop, so selMaxSequence alone would give every new
            // linkage of a family the same number. With a stored maximum of 7, two new linkages of
            // family F get 8 and then 9.
            Map<String, Integer> assignedSequences = new HashMap<String, Integer>();
            for (Linkage linkage : linkages) {
                // One query per linkage, to see whether it is already stored with delFlag 0.
                Cursor cursor = sDB.rawQuery(sql, new String[]{linkage.getLinkageId(), "0"});
                int sequence = 0;
                // A linkage already stored with delFlag 0 keeps its stored sequence. Otherwise it
                // gets the family's maximum plus one (7 gives 8), counting the sequences given
                // earlier in this list, or 0 when that maximum is 0 or below.
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                } else {
                    Integer lastAssigned = assignedSequences.get(linkage.getFamilyId());
                    if (lastAssigned != null && lastAssigned > 0) {
                        sequence = lastAssigned + 1;
                    } else {
                        int minSequence = selMaxSequence(linkage.getFamilyId());
                        if (minSequence > 0) {
                            sequence = minSequence + 1;
                        }
                    }
                    assignedSequences.put(linkage.getFamilyId(), sequence);
                }
                // The cursor is closed in each pass before the sequence is applied.
                closeCursor(cursor);
                MyLogger.hlog().i("设置" + linkage.getLinkageName() + "sequence为:" + sequence);

                // The object carries the sequence into getContentValues, which writes it unless it
                // equals -1.
                linkage.setSequence(sequence);
            }
        }
        // Returns whatever updateListData returns for the whole list.
        return super.updateListData(linkages);
    }

    /**
     * 根据linkageId删除联动
     *
     * @param linkageId
     */
    public void delLinkageByLinkageId(String linkageId) {
        if (TextUtils.isEmpty(linkageId)) {
            return;
        }
        String whereClause = String.format("%s=? ", "linkageId");
        String[] whereArgs = new String[]{linkageId};
        deleteData(whereClause, whereArgs);
    }

    /**
     * 根据deviceId判断是否存在联动
     *
     * @param deviceId
     */
    public boolean hasLinkageByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return false;
        }
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                // Joins each linkage to its conditions and yields the linkageId of every live
                // linkage with a non-empty id that has a live condition on the device; both
                // delFlag checks use 0.
                String sql = "select linkage.linkageId"
                        + " from linkage"
                        + " ,linkageCondition"
                        + " where linkageCondition.linkageId = linkage.linkageId"
                        + " and length(linkage.linkageId) > 0 and "
                        + "linkageCondition.deviceId = ?"
                        + " and linkageCondition.delFlag = 0"
                        + " and linkage.delFlag = 0";
                String selectionArgs[] = {deviceId};
                cursor = sDB.rawQuery(sql, selectionArgs);
                MyLogger.commLog().d("deviceId = " + deviceId);
                // Any row is enough. Returning inside try still runs finally, which closes the
                // cursor before the lock is released.
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return false;
    }

    /**
     * 根据deviceId删除联动
     *
     * @param deviceId
     */
    public void delLinkageByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        String linkageId = "";
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                String sql = "select linkage.linkageId"
                        + " from linkage"
                        + " ,linkageCondition"
                        + " where linkageCondition.linkageId = linkage.linkageId"
                        + " and length(linkage.linkageId) > 0 and "
                        + "linkageCondition.deviceId = ?"
                        + " and linkageCondition.delFlag = 0"
                        + " and linkage.delFlag = 0";
                String selectionArgs[] = {deviceId};
                cursor = sDB.rawQuery(sql, selectionArgs);
                MyLogger.commLog().d("delLinkageByDeviceId() - deviceId = " + deviceId);
                // Every matching linkageId is deleted, and only from the linkage table.
                // Their condition rows stay.
                List<String> linkageIds = new ArrayList<String>();
                // All ids are read before any delete runs, so the cursor is fully consumed first.
                // An id can appear once per matching condition, and a repeated delete finds no
                // row.
                while (cursor.moveToNext()) {
                    linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
                    linkageIds.add(linkageId);
                }
                for (String id : linkageIds) {
                    MyLogger.commLog().d("delLinkageByDeviceId() - linkageId = " + id);
                    String delSql = "delete from linkage"
                            + " where linkage.linkageId"
                            + " = ?";
                    // A raw SQL delete that removes the row itself rather than going through
                    // deleteData.
                    sDB.execSQL(delSql, new String[]{id});
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    @Override
    public void insertData(Linkage linkage) {
        super.replaceData(linkage);
    }

    @Override
    public ContentValues getContentValues(Linkage linkage) {
        // Base columns come first, and the linkage columns are added on top.
        ContentValues values = getBaseContentValues(linkage);
        values.put("linkageId", linkage.getLinkageId());
        values.put("linkageName", linkage.getLinkageName());
        String userId = linkage.getUserId();
        // A blank userId or familyId is left out rather than written as empty.
        if (!TextUtils.isEmpty(userId)) {
            values.put("userId", userId);
        }
        String familyId = linkage.getFamilyId();
        if (!TextUtils.isEmpty(familyId)) {
            values.put("familyId", familyId);
        }
        values.put("isPause", linkage.getIsPause());

        // -1 means leave linkageSequence out: a linkage with sequence -1 produces values without
        // that key, while 0 or any other value is written.
        if (linkage.getSequence() != -1) {
            values.put("linkageSequence", linkage.getSequence());
        }

        values.put("conditionRelation", linkage.getConditionRelation());
        return values;
    }

    @Override
    public Linkage getSingleData(Cursor cursor) {
        Linkage linkage = new Linkage();
        // setCommonEnd fills the base fields; the linkage columns follow by name, with
        // linkageSequence read into sequence.
        setCommonEnd(cursor, linkage);

        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String linkageName = cursor.getString(cursor.getColumnIndex("linkageName"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int sequence = cursor.getInt(cursor.getColumnIndex("linkageSequence"));
        String conditionRelation = cursor.getString(cursor.getColumnIndex("conditionRelation"));
        linkage.setLinkageId(linkageId);
        linkage.setLinkageName(linkageName);
        linkage.setUserId(userId);
        linkage.setFamilyId(familyId);
        linkage.setIsPause(isPause);
        linkage.setConditionRelation(conditionRelation);

        linkage.setSequence(sequence);
        return linkage;
    }
}
