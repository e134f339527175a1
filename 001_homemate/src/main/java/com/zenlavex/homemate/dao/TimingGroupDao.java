/*
 * Maps TimingGroup objects to and from the timingGroup table. It offers a lookup by uid and
 * deviceId, a lookup by timingGroupId, and replace, delete and insert keyed by timingGroupId.
 * getContentValues and getSingleData hold the column mapping.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.util.DateUtil;

import java.util.List;

/**
 * 定时组数据
 */
public class TimingGroupDao extends AbstractBaseDao<TimingGroup> {

    public TimingGroupDao() {
        tableName = "timingGroup";
    }

    /**
     * Only rows with delFlag 0 are read. There is no ordering, so rows come back in whatever order
     * the database returns.
     */
    public List<TimingGroup> selTimingGroupsByDeviceId(String uid, String deviceId) {
        String sql = String.format("%s=? and %s=? ", "uid", "deviceId");
        String[] bindArgs = {uid, deviceId};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 查询定时组
     */
    public TimingGroup selTimingGroup(String timingGroupId) {
        // Looks up by timingGroupId alone, with no uid condition.
        String sql = String.format("%s=? ", "timingGroupId");
        String[] bindArgs = {timingGroupId};
        return super.getData(sql, bindArgs);
    }

    /**
     * 更新定时组
     */
    public void updTimingGroup(TimingGroup timingGroup) {
        super.replaceData(timingGroup);
    }

    /***
     * 删除定时组
     */
    public void delTimingGroup(String timingGroupId) {
        // Deletes only the timingGroup row; the timings that reference the group are removed
        // separately by TimingDao.delTimingGroup. A null id binds as the text "null".
        String sql = String.format("%s= ?", "timingGroupId");
        String[] bindArgs = {timingGroupId + ""};
        super.deleteData(sql, bindArgs);
    }

    @Override
    public void insertData(TimingGroup timingGroup) {
        // The base insert receives timingGroupId as the identifying column for this record.
        String where = String.format("%s=? ", "timingGroupId");
        String[] bindArgs = {timingGroup.getTimingGroupId()};
        super.insertData(timingGroup, where, bindArgs);
    }

    @Override
    public ContentValues getContentValues(TimingGroup t) {
        // Adds five table-specific columns on top of getBaseContentValues; getSingleData reads the
        // same five plus the common ones.
        ContentValues values = getBaseContentValues(t);
        values.put("timingGroupId", t.getTimingGroupId());
        values.put("name", t.getName());
        values.put("uid", t.getUid());
        values.put("deviceId", t.getDeviceId());
        values.put("isPause", t.getIsPause());
        return values;
    }

    @Override
    public TimingGroup getSingleData(Cursor cursor) {
        TimingGroup timingGroup = new TimingGroup();
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

        String timingGroupId = cursor.getString(cursor.getColumnIndex("timingGroupId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));

        timingGroup.setTimingGroupId(timingGroupId);
        timingGroup.setName(name);
        timingGroup.setUid(uid);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);
        // Timestamps come from the cursor as milliseconds and are passed through
        // DateUtil.millisecondToDateString before they are set.
        timingGroup.setCreateTime(DateUtil.millisecondToDateString(createTime));
        timingGroup.setDelFlag(delFlag);
        timingGroup.setUpdateTime(DateUtil.millisecondToDateString(updateTime));
        timingGroup.setUserName(userName);

        return timingGroup;
    }
}
