/*
 * Reads and deletes rows of the linkageOutput table for linkage tasks. The list queries share one
 * SQL shape: getSelect, getFrom and getOrder are joined in that order. getFrom joins each output
 * to the device and scene it targets and ends inside a where clause that takes six bound
 * arguments, so getWhere's text, which starts with and, can only follow it. delLinkageOutputs,
 * selLinkageResultByLinkageId and delLinkageOutputByUidAndDeviceIrId hold DBHelper.LOCK while they
 * work. getContentValues and getSingleData map a LinkageOutput to and from one row for the
 * inherited insert and read helpers.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 联动输出表的操作.
 */
public class LinkageOutputDao extends AbstractBaseDao<LinkageOutput> {
    /**
     * Table names spliced into the SQL built by getFrom and getOrder and into the column list of
     * selLinkageResultByLinkageId; lTable names the same table as tableName set in the
     * constructor.
     */
    String lTable = "linkageOutput";
    String dTable = "device";
    String sTable = "scene";

    public LinkageOutputDao() {
        // tableName is also concatenated into the raw delete in
        // delLinkageOutputByUidAndDeviceIrId, so it must stay the real table name.
        tableName = "linkageOutput";
    }

    /**
     * 删除多个联动输出
     *
     * @param linkageOutputIds 联动输出id列表
     */
    public void delLinkageOutputs(List<String> linkageOutputIds) {
        // A null or empty list returns before any transaction is opened or the lock is taken.
        if (linkageOutputIds == null || linkageOutputIds.isEmpty()) {
            return;
        }
        String whereClause = String.format("%s = ?", "linkageOutputId");
        // Every id is deleted by its own deleteData call inside one transaction while
        // DBHelper.LOCK is held. endTransaction sits in finally, so the transaction is closed even
        // when a delete throws, and the exception is logged, not passed to the caller.
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                for (String linkageOutputId : linkageOutputIds) {
                    super.deleteData(whereClause, new String[]{linkageOutputId});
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
     * 查询指定联动任务的所有输出.
     *
     * @param linkageId 联动任务编号
     * @return 联动输出的列表
     */
    public List<LinkageOutput> selLinkageOutputs(String linkageId) {
        List<LinkageOutput> list = new ArrayList();
        // A null or empty linkageId yields an empty list without running a query.
        if (StringUtil.isEmpty(linkageId)) {
            return list;
        }


        String order = getOrder();
        // Bound in order to the six ? in getFrom: linkageId, the output's delFlag 0, automation
        // control for the == test, automation control again for the != test, then device delFlag 0
        // and scene delFlag 0.
        String[] selectionArg = new String[]{linkageId, "0", "automation control", "automation control", "0", "0"};

        String select = getSelect(lTable + ".*");
        String from = getFrom();
        // No extra condition sits between getFrom's where clause and the order by.
        String sql = select + from + order;
        list = getListDataByOriginalSql(sql, selectionArg);
        // One output can come back on several rows when the device join matches both deviceId and
        // irDeviceId, so duplicates are removed through LinkageOutput's equals/hashCode. The
        // first occurrence of each output is kept, so the ORDER BY order is preserved.
        LinkedHashSet hashSet = new LinkedHashSet(list);
        list.clear();
        list.addAll(hashSet);

        return list;
    }

    /**
     * Adds the select keyword and a trailing space, so getFrom's text can follow directly.
     */
    private String getSelect(String select) {
        return String.format("select %s ", select);
    }


    /**
     * Left-joins each output to a device whose deviceId or irDeviceId equals the output's
     * deviceId, then to a scene whose sceneNo equals it. It keeps outputs of the given linkageId
     * with delFlag 0 that are either automation control with no scene and no device match, or
     * another command with a match whose device or scene has delFlag 0. For example, a scene
     * control output whose scene row has delFlag 1 and which has no device match is dropped. The
     * text ends inside the where clause.
     */
    private String getFrom() {
        return String.format("from (%s left join %s on %s.%s is not null and (%s.%s = %s.%s or %s.%s = %s.%s))  left join %s on %s.%s = %s.%s where %s.%s = ? and %s.%s = ? and ((%s.%s == ? and %s.%s is null and %s.%s is null) or (%s.%s != ? and (%s.%s!='null' or %s.%s!='null') and (%s.%s = ? or %s.%s = ?))) ", lTable, dTable, lTable, "deviceId", lTable, "deviceId", dTable, "deviceId", lTable, "deviceId", dTable, "irDeviceId", sTable, lTable, "deviceId", sTable, "sceneNo", lTable, "linkageId", lTable, "delFlag", lTable, "command", sTable, "sceneNo", dTable, "deviceId", lTable, "command", sTable, "sceneNo", dTable, "deviceId", dTable, "delFlag", sTable, "delFlag");
    }

    /**
     * Returns an and-prefixed condition with one ? that is appended after getFrom's where clause;
     * the caller adds its argument after getFrom's six.
     */
    private String getWhere(String tableName, String columnName) {
        return String.format(" and  %s.%s = ? ", tableName, columnName);
    }

    /**
     * Sorts by the output's delayTime, then the device's roomId, the scene's sceneName and the
     * device's deviceName, all ascending; for a row with no match in a joined table, that table's
     * columns are null.
     */
    private String getOrder() {
        return String.format("order by %s.%s asc,%s.%s asc,%s.%s asc,%s.%s asc", lTable, "delayTime", dTable, "roomId", sTable, "sceneName", dTable, "deviceName");
    }

    public List<LinkageOutput> selLinkageOutputsByOutputType(String linkageId, int outputType) {
        List<LinkageOutput> list = new ArrayList();
        if (StringUtil.isEmpty(linkageId)) {
            return list;
        }

        String where = getWhere(lTable, "outputType");
        String order = getOrder();
        // getWhere's condition is placed between getFrom and getOrder so that it stays inside the
        // where clause, before order by.
        String sql = getSelect(lTable + ".*") + getFrom() + where + order;
        // The same six arguments as selLinkageOutputs, followed by outputType for the appended
        // condition. As in selLinkageOutputs, duplicate join rows are removed in ORDER BY order.
        String[] args = new String[]{linkageId, "0", "automation control", "automation control", "0", "0", outputType + ""};
        list = getListDataByOriginalSql(sql, args);
        list = new ArrayList<LinkageOutput>(new LinkedHashSet<LinkageOutput>(list));
        return list;
    }

    /**
     * 查询指定设备的所有联动输出.
     *
     * @param deviceId 设备id.
     * @return 联动输出的列表
     */
    public List<LinkageOutput> selLinkageOutputsByDeviceId(String deviceId) {
        List<LinkageOutput> list = new ArrayList();
        // A null or empty deviceId returns an empty list without a query.
        if (StringUtil.isEmpty(deviceId)) {
            return list;
        }
        // The ORDER BY is appended to the where text because getListData takes only a selection.
        // Rows are matched by deviceId, and getListData reads only rows with delFlag 0.
        String where = String.format("%s=? order by %s asc ", "deviceId", "delayTime");
        list = getListData(where, new String[]{deviceId});
        return list;
    }

    /**
     * 根据联动编号查询联动结果.
     * 联动结果的介绍：条件触发后，电器的状态是怎么样的.
     *
     * @param linkageId 联动编号.
     * @return 联动结果.
     */
    public List<LinkageResult> selLinkageResultByLinkageId(String linkageId) {
        // deviceTypes and sceneNo record which keys have already produced a result, so the first
        // row in ORDER BY order wins for each scene and for each device type.
        List<Integer> deviceTypes = new ArrayList<>();
        List<String> sceneNo = new ArrayList<>();
        List<LinkageResult> linkageResultList = new ArrayList<>();

        // Runs the same joined query as selLinkageOutputs but reads a fixed column list straight
        // from the cursor, and holds DBHelper.LOCK until the cursor is closed in finally.
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                // Only the output's deviceId column is selected, so looking up deviceId by its
                // bare name below can't hit a column from another joined table.
                String columns = String.format("%s.%s,%s.%s,%s.%s,%s.%s,%s.%s,%s.%s,%s.%s ", lTable, "command",
                        lTable, "deviceId",
                        dTable, "model",
                        dTable, "deviceType",
                        sTable, "pic",
                        sTable, "sceneNo",
                        sTable, "onOffFlag");

                String select = getSelect(columns);
                String from = getFrom();
                String order = getOrder();
                String sql = select + from + order;
                // Same six arguments as selLinkageOutputs; unlike that method, this one doesn't
                // check linkageId for emptiness before the query.
                String[] args = new String[]{linkageId, "0", "automation control", "automation control", "0", "0"};

                cursor = sDB.rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    String command = cursor.getString(cursor.getColumnIndex("command"));
                    String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                    int picId = cursor.getInt(cursor.getColumnIndex("pic"));
                    String sceneNoLocal = cursor.getString(cursor.getColumnIndex("sceneNo"));
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int onOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
                    String model = cursor.getString(cursor.getColumnIndex("model"));
                    // All automation control outputs share deviceType -1, so they collapse into a
                    // single result whatever device columns the row carries.
                    if ("automation control".equals(command)) {
                        deviceType = -1;
                    }

                    // Scene outputs are deduplicated by sceneNo and skip the device-type check
                    // below. Two outputs of the same scene give one result; two different scenes
                    // give two.
                    if ("scene control".equals(command)) {
                        if (!sceneNo.contains(sceneNoLocal)) {
                            LinkageResult linkageResult = new LinkageResult(command, picId, deviceType, model, onOffFlag, deviceId);
                            linkageResultList.add(linkageResult);
                            sceneNo.add(sceneNoLocal);

                        }
                        continue;
                    }

                    // Other outputs keep only the first row for each deviceType. Devices of types
                    // 1, 1 and 2, in that order, yield results for the first type-1 row and for
                    // the type-2 row.
                    if (!deviceTypes.contains(deviceType)) {
                        LinkageResult linkageResult = new LinkageResult(command, picId, deviceType, model, onOffFlag, deviceId);
                        linkageResultList.add(linkageResult);
                        deviceTypes.add(deviceType);
                    }
                }

            } catch (Exception e) {
                // Results added before the failure are still returned, because the list is
                // returned after the lock block.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return linkageResultList;
    }

    /**
     * 删除指定的红外设备联动.
     *
     * @param uid         用户id(注意是用户,不是家庭)
     * @param deviceIrIrd 红外设备id.
     */
    public void delLinkageOutputByUidAndDeviceIrId(String uid, String deviceIrIrd) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                // The subquery may return several output ids, and every one of them is removed.
                // The deviceIr row must have delFlag 0 to match, and only uid
                // is checked for emptiness before the query.
                sDB.execSQL("delete from " + tableName + " where uid = ? and linkageOutputId in (select linkageOutputId from " + tableName + ",deviceIr where " + tableName + ".command = deviceIr.command and deviceIr.deviceIrId = ? and deviceIr.delFlag = 0)", new String[]{uid, deviceIrIrd});
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 删除指定的联动任务的所有联动输出.
     *
     * @param linkageId 联动任务编号
     */
    public void delLinkageOutPutByLinkageId(String linkageId) {
        if (StringUtil.isEmpty(linkageId)) {
            return;
        }
        String where = String.format("%s = ?", "linkageId");
        // Unlike delLinkageOutputs, this delete runs here without an explicit transaction or
        // DBHelper.LOCK.
        super.deleteData(where, new String[]{linkageId});
    }

    /**
     * 删除指定设备的联动输出.
     *
     * @param deviceId 设备id
     */
    public void delAutoOutPut(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        String where = String.format("%s = ?", "deviceId");
        // Matches the output's deviceId column exactly, with no join to device, so only outputs
        // that store this id are removed.
        super.deleteData(where, new String[]{deviceId});
    }

    @Override
    public void insertData(LinkageOutput linkageOutput) {
        // Adding an output always goes through replaceData instead of the inherited insert.
        replaceData(linkageOutput);
    }

    @Override
    public ContentValues getContentValues(LinkageOutput linkageOutput) {
        // Starts from the base columns and adds one entry per LinkageOutput field; the keys must
        // match the column names getSingleData reads back.
        ContentValues values = getBaseContentValues(linkageOutput);
        values.put("linkageOutputId", linkageOutput.getLinkageOutputId());
        values.put("linkageId", linkageOutput.getLinkageId());
        values.put("deviceId", linkageOutput.getDeviceId());
        values.put("command", linkageOutput.getCommand());
        values.put("value1", linkageOutput.getValue1());
        values.put("value2", linkageOutput.getValue2());
        values.put("value3", linkageOutput.getValue3());
        values.put("value4", linkageOutput.getValue4());
        values.put("outputType", linkageOutput.getOutputType());
        values.put("delayTime", linkageOutput.getDelayTime());
        values.put("freq", linkageOutput.getFreq());
        values.put("pluseNum", linkageOutput.getPluseNum());
        values.put("pluseData", linkageOutput.getPluseData());
        values.put("actionName", linkageOutput.getActionName());
        values.put("themeId", linkageOutput.getThemeId());
        return values;
    }

    @Override
    public LinkageOutput getSingleData(Cursor cursor) {
        LinkageOutput linkageOutput = new LinkageOutput();
        setCommonEnd(cursor, linkageOutput);
        String linkageOutputId = cursor.getString(cursor.getColumnIndex("linkageOutputId"));
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        int outputType = cursor.getInt(cursor.getColumnIndex("outputType"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        String actionName = cursor.getString(cursor.getColumnIndex("actionName"));
        String themeId = cursor.getString(cursor.getColumnIndex("themeId"));

        linkageOutput.setLinkageOutputId(linkageOutputId);
        linkageOutput.setLinkageId(linkageId);
        linkageOutput.setDeviceId(deviceId);
        linkageOutput.setCommand(command);
        linkageOutput.setValue1(value1);
        linkageOutput.setValue2(value2);
        linkageOutput.setValue3(value3);
        linkageOutput.setValue4(value4);
        linkageOutput.setDelayTime(delayTime);
        linkageOutput.setCreateTime(createTime);
        linkageOutput.setOutputType(outputType);
        linkageOutput.setFreq(freq);
        linkageOutput.setPluseNum(pluseNum);
        linkageOutput.setPluseData(pluseData);
        // The actionName column fills both name and actionName on the object.
        linkageOutput.setName(actionName);
        linkageOutput.setActionName(actionName);
        linkageOutput.setThemeId(themeId);

        return linkageOutput;
    }

}
