/*
 * Stores and queries linkage condition rows in the linkageCondition table, using one instance
 * built when the class loads. Each query builds a where clause with String.format from fixed
 * column names, passes the caller's ids as ? arguments and orders rows by createTime ascending.
 * The two queries by condition type also inline integer linkageType lists built by getInSql.
 * Blank-input guards differ between methods: some return an empty list, some return null, and the
 * delete methods return without deleting. getContentValues and getSingleData map the same ten
 * columns in opposite directions, on top of the base columns handled by getBaseContentValues and
 * setCommonEnd.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkageConditionDao extends AbstractBaseDao<LinkageCondition> {

    /**
     * Created eagerly when the class loads; because the constructor is private, getInstance hands
     * every caller this same object.
     */
    private static LinkageConditionDao ourInstance = new LinkageConditionDao();

    private LinkageConditionDao() {
        // Set before any query runs, since the where clauses built below name only columns and
        // leave the table to the inherited helpers.
        tableName = "linkageCondition";
    }

    public static LinkageConditionDao getInstance() {
        return ourInstance;
    }

    /**
     * 根据联动Id查询所有联动条件
     *
     * @param linkageId
     * @return
     */
    public List<LinkageCondition> selLinkageConditionsByLinkageId(String linkageId) {
        List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
        // A blank id yields a fresh empty list rather than null, so callers can iterate the result
        // without a check.
        if (StringUtil.isEmpty(linkageId)) {
            return linkageConditions;
        }
        // Builds "linkageId = ? order by createTime asc"; the id is bound through selectionArgs
        // and never spliced into the text.
        String sql = String.format("%s = ? order by %s asc", "linkageId", "createTime");
        String[] selectionArgs = {linkageId};
        linkageConditions = getListData(sql, selectionArgs);
        return linkageConditions;
    }

    /**
     * 根据deviceId查询所有联动条件
     *
     * @param deviceId
     * @return
     */
    public List<LinkageCondition> selLinkageConditionsByDeviceId(String deviceId) {
        List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
        if (StringUtil.isEmpty(deviceId)) {
            return linkageConditions;
        }
        String sql = String.format("%s = ? ORDER BY %s ASC",
                "deviceId", "createTime");
        String[] selectionArgs = {deviceId};
        linkageConditions = getListData(sql, selectionArgs);
        return linkageConditions;
    }

    /**
     * 根据用户id查询所有的联动条件
     *
     * @param uid
     * @return
     */
    private List<LinkageCondition> selLinkageConditionsByUid(String uid) {
        List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
        if (StringUtil.isEmpty(uid)) {
            return linkageConditions;
        }
        String sql = String.format("%s = ? ORDER BY %s ASC",
                "uid", "createTime");
        String[] selectionArgs = {uid};
        linkageConditions = getListData(sql, selectionArgs);
        return linkageConditions;
    }


    public List<String> selLinkageIdsByUid(String uid) {
        List<String> linkageIds = new ArrayList<String>();
        if (StringUtil.isEmpty(uid)) {
            return linkageIds;
        }
        // Reads every condition of the user, oldest first, and collects their linkageIds without
        // repeats in first-seen order: conditions on linkages A, B, A give [A, B].
        List<LinkageCondition> linkageConditions = selLinkageConditionsByUid(uid);
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            for (LinkageCondition linkageCondition : linkageConditions) {
                // contains scans the whole list on each call, so the cost grows with the square of
                // the condition count.
                if (!linkageIds.contains(linkageCondition.getLinkageId())) {
                    linkageIds.add(linkageCondition.getLinkageId());
                }
            }
        }
        return linkageIds;
    }

    /**
     * 根据设备deviceId,linkageId查询联动条件
     *
     * @param deviceId
     * @param linkageId
     * @return
     */
    public List<LinkageCondition> selLinkageConditionsByDeviceIdAndLinkageId(String deviceId, String linkageId) {
        // Unlike the list queries above, a blank id here returns null instead of an empty list, so
        // callers must check for null.
        if(StringUtil.isEmpty(linkageId) ||StringUtil.isEmpty(deviceId)){
            return null;
        }
        // Arguments bind in order: linkageId fills the first ? and deviceId the second.
        String sql = String.format("%s = ? AND %s = ? ORDER BY %s ASC",
                "linkageId", "deviceId", "createTime");
        return getListData(sql, new String[]{linkageId, deviceId});
    }

    /**
     * 查询所有时间条件
     *
     * @param linkageId
     * @return
     */
    public List<LinkageCondition> selTimeConditionsByLinkageId(String linkageId) {
        if (StringUtil.isEmpty(linkageId)) {
            return null;
        }

        // getInSql(1, 2) returns "1,2", so the clause reads "linkageId = ? AND linkageType in
        // (1,2) ORDER BY createTime ASC".
        String sql = String.format("%s = ? AND %s in (%s) ORDER BY %s ASC", "linkageId", "linkageType", getInSql(1, 2), "createTime");
        String[] selectionArgs = {linkageId};
        return getListData(sql, selectionArgs);
    }

    /**
     * 获取设备条件
     *
     * @param linkageId
     * @return
     */
    public List<LinkageCondition> selDeviceConditionsByLinkageId(String linkageId) {
        if (StringUtil.isEmpty(linkageId)) {
            return null;
        }
        // Types 0, 3, 4 and 5 become "0,3,4,5". Together with the 1 and 2 used above, the two
        // queries take disjoint sets of linkageType, and a condition of any other type is returned
        // by neither.
        String sql = String.format("%s = ? AND %s IN (%s) ORDER BY %s ASC",
                "linkageId", "linkageType", getInSql(0,
                        3, 4, 5), "createTime");
        String[] selectionArgs = {linkageId};
        return getListData(sql, selectionArgs);
    }

    /**
     * 获取in查询的sql
     *
     * @param args
     * @return
     */
    private String getInSql(Integer... args) {
        // Each value gets a trailing comma and the last comma is cut off, so (0, 3, 4) gives
        // "0,3,4". No values give an empty string.
        if (!CollectionUtils.isEmpty(args)) {
            StringBuilder inPartBuilder = new StringBuilder();
            for (int i = 0; i < args.length; i++) {
                inPartBuilder.append(args[i]).append(",");
            }
            return inPartBuilder.substring(0, inPartBuilder.length() - 1);
        }
        return "";
    }

    /**
     * 判断联动条件是否已存在<p>
     * 根据{@link LinkageCondition#linkageId}, {@link LinkageCondition#deviceId},
     * {@link LinkageCondition#condition}, {@link LinkageCondition#value} ,
     * {@link LinkageCondition#keyAction}判断是否已存在。
     *
     * @param linkageCondition
     * @return 已存在的联动条件，不存在时返回null
     */
    public LinkageCondition isLinkageConditionExist(LinkageCondition linkageCondition) {
        if (null == linkageCondition) {
            return null;
        }
        // Matches on five columns. The three int getters are turned into strings with + "" because
        // selection arguments must be strings.
        String sql = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
                "linkageId", "deviceId", "condition", "value", "keyAction", "createTime");
        String[] selectionArgs = {linkageCondition.getLinkageId(), linkageCondition.getDeviceId(), linkageCondition.getCondition() + "", linkageCondition.getValue() + "", linkageCondition.getKeyAction() + ""};
        return getData(sql, selectionArgs);
    }


    /**
     * 位置联动条件: the conditions whose device is the given phone (its unique id), in linkages of
     * the family.
     *
     * @param familyId
     * @param phoneId  PhoneUniqueId of the phone
     * @return
     */
    public List<LinkageCondition> selLocationLinkageConditions(String familyId, String phoneId) {
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(phoneId)) {
            return new ArrayList<LinkageCondition>();
        }
        // Selects conditions whose deviceId is the phone id and whose linkageId belongs to a
        // linkage row of the family with delFlag 0, using a subquery on the linkage table.
        String sql = String.format("%s = ? AND %s IN (select %s from %s where %s = ? and %s = 0) ORDER BY %s ASC",
                "deviceId", "linkageId", "linkageId", "linkage", "familyId", "delFlag", "createTime");
        // Argument order follows the ? positions: phoneId for deviceId first, then familyId inside
        // the subquery.
        return getListData(sql, new String[]{phoneId, familyId});
    }

    /**
     * 删除联动条件(批量删除)
     *
     * @param linkageConditionIds
     */
    public void delLinkageConditions(List<String> linkageConditionIds) {
        if (linkageConditionIds == null || linkageConditionIds.isEmpty()) {
            return;
        }

        String sql = String.format("%s = ?", "linkageConditionId");

        // DBHelper.LOCK is held from beginTransaction through endTransaction, so all per-id
        // deletes run under it in one transaction. An exception stops the loop at the failing id;
        // it is logged and not rethrown, and endTransaction runs in either case.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                for (String linkageConditionId : linkageConditionIds) {
                    deleteData(sql, new String[]{linkageConditionId});
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }
    }


    /**
     * 通过联动id删除联动条件
     *
     * @param linkageId
     */
    public void delLinkageConditionByLinkageId(String linkageId) {
        if (StringUtil.isEmpty(linkageId)) {
            return;
        }
        String sql = String.format("%s = ?", "linkageId");
        // Removes every condition of the linkage in one call, whatever its deviceId or type.
        super.deleteData(sql, new String[]{linkageId});
    }


    /**
     * 通过联动id删除联动条件
     *
     * @param linkageId
     * @param deviceId
     */
    public void delLinkageConditionByLinkageIdAndDeviceId(String linkageId, String deviceId) {

        if (StringUtil.isEmpty(linkageId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        String sql = String.format("%s = ? and %s = ?", "linkageId", "deviceId");
        // Both values must match, so only that device's conditions in that linkage are removed.
        super.deleteData(sql, new String[]{linkageId, deviceId});
    }


    @Override
    public void insertData(LinkageCondition linkageCondition) {
        // Inserts are routed to the base replaceData instead of a plain insert.
        super.replaceData(linkageCondition);
    }


    @Override
    public ContentValues getContentValues(LinkageCondition linkageCondition) {
        // The keys here are the column names getSingleData reads back, so a column renamed in one
        // method must be renamed in the other.
        ContentValues values = getBaseContentValues(linkageCondition);
        values.put("linkageConditionId", linkageCondition.getLinkageConditionId());
        values.put("linkageId", linkageCondition.getLinkageId());
        values.put("linkageType", linkageCondition.getLinkageType());
        values.put("deviceId", linkageCondition.getDeviceId());
        values.put("statusType", linkageCondition.getStatusType());
        values.put("value", linkageCondition.getValue());
        values.put("condition", linkageCondition.getCondition());
        values.put("authorizedId", linkageCondition.getAuthorizedId());
        values.put("keyNo", linkageCondition.getKeyNo());
        values.put("keyAction", linkageCondition.getKeyAction());
        return values;
    }

    @Override
    public LinkageCondition getSingleData(Cursor cursor) {
        LinkageCondition linkageCondition = new LinkageCondition();
        // Base fields are filled first by setCommonEnd; the ten condition columns follow, each
        // looked up by name.
        setCommonEnd(cursor, linkageCondition);
        String linkageConditionId = cursor.getString(cursor.getColumnIndex("linkageConditionId"));
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        int linkage_type = cursor.getInt(cursor.getColumnIndex("linkageType"));
        int condition = cursor.getInt(cursor.getColumnIndex("condition"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String authorizedId = cursor.getString(cursor.getColumnIndex("authorizedId"));
        int statusType = cursor.getInt(cursor.getColumnIndex("statusType"));
        int value = cursor.getInt(cursor.getColumnIndex("value"));
        int keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
        int keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        linkageCondition.setLinkageConditionId(linkageConditionId);
        linkageCondition.setLinkageId(linkageId);
        linkageCondition.setLinkageType(linkage_type);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setKeyNo(keyNo);
        linkageCondition.setKeyAction(keyAction);
        linkageCondition.setAuthorizedId(authorizedId);
        return linkageCondition;
    }
}
