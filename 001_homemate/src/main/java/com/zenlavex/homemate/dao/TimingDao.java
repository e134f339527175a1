/*
 * Reads and writes rows of the timing table for one gateway uid, each row holding a scheduled
 * command for a device. Every query builds a selection string with String.format placeholders and
 * a matching bindArgs array, and the base class runs the pair. Many selections end with an ORDER
 * BY clause, so results come back sorted by time of day. getContentValues and getSingleData are
 * the two halves of the row mapping, so a column added to one must be added to the other.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * timing表操作类
 */
public class TimingDao extends AbstractBaseDao<Timing> {
    /**
     * Sets the table that every inherited query and write in this class acts on.
     */
    public TimingDao() {
        tableName = "timing";
    }

    /**
     * 查询所有不属于定时组的设备定时
     */
    public List<Timing> selAllTimings(String uid) {
        // Uses "is null" rather than "=?" for timingGroupId, because SQL equality never matches
        // null. Only timings that belong to no group and have timingType 0 are returned, ordered
        // by hour, then minute, then second.
        String sql = String.format("%s=? and %s is null and %s=?"
                + "  order by hour,minute,second", "uid", "timingGroupId",
                "timingType");
        // Arguments bind to the ? placeholders in order: uid first, then the timingType value.
        String[] bindArgs = {uid, "0"};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 根据设备查询所有定时
     * 如果是七彩灯，查询同一extAddr下所有设备的定时
     */
    public List<Timing> selTimingsByDevice(String uid, String deviceId) {
        // The device is looked up only to decide whether its timings must be merged with those of
        // sibling devices.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        // For a device that ProductManager classes as sky RGBW, the timings of every device
        // sharing its extAddr are gathered with one selTimingsBySingleDevice query per device and
        // then joined into one list.
        if (ProductManager.isSkyRGBW(device)) {
            List<Device> deviceList = DeviceDao.getInstance().getDevicesByExtAddr(uid, device.getExtAddr(), true);
            List<Timing> timingList = new ArrayList<>();
            // A null device list leaves timingList empty, so the method returns an empty list
            // rather than null.
            if (deviceList != null) {
                for (Device d : deviceList) {
                    List<Timing> list = selTimingsBySingleDevice(uid, d.getDeviceId());
                    timingList.addAll(list);
                }
            }
            // Each per-device list is sorted by SQL, but the joined list is not, so it is sorted
            // again by minutes since midnight. Seconds are ignored, and Collections.sort is
            // stable, so equal times keep their per-device order. Example: 7:05 gives 7*60+5=425
            // and 6:59 gives 419, so 6:59 comes first.
            Collections.sort(timingList, new Comparator<Timing>() {
                @Override
                public int compare(Timing lhs, Timing rhs) {
                    // The minute totals are compared with branches that return 1, 0 or -1 rather
                    // than by subtraction.
                    long lMinutes = lhs.getHour() * 60 + lhs.getMinute();
                    long rMinutes = rhs.getHour() * 60 + rhs.getMinute();
                    if (lMinutes > rMinutes) {
                        return 1;
                    } else if (lMinutes == rMinutes) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            return timingList;
        } else {
            // Any other device is answered by a single query that SQL has already ordered by hour,
            // minute and second.
            return selTimingsBySingleDevice(uid, deviceId);
        }
    }

    /**
     * 根据设备查询所有定时
     */
    public List<Timing> selTimingsBySingleDevice(String uid, String deviceId) {
        // Matches uid, deviceId and timingType 0. Unlike selAllTimings it does not filter on
        // timingGroupId, so timings inside a group are included.
        String sql = String.format("%s=? and %s=? and %s=? order by hour,minute,second", "uid",
                "deviceId", "timingType");
        String[] bindArgs = {uid, deviceId, "0"};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 根据定时组查询
     */
    public List<Timing> selTimingsByTimingGroupId(String uid, String timingGroupId) {
        // Has no timingType filter, and orders the group's timings by showIndex ascending instead
        // of by time.
        String sql = String.format("%s=? and %s=?" + " order by showIndex asc", "uid",
                "timingGroupId");
        String[] bindArgs = {uid, timingGroupId};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 查询某个定时
     */
    public Timing selTiming(String uid, String timingId) {
        // Looks up one timing by uid and timingId with no timingType filter.
        String sql = String.format("%s=? and %s=? order by hour,minute,second", "uid",
                "timingId");
        String[] bindArgs = {uid, timingId};
        return super.getData(sql, bindArgs);
    }

    /**
     * 查询安防的定时
     */
    public List<Timing> selFamilySecurityTimings(String uid) {
        // Matches on the command text, so only rows whose command is exactly one of the three
        // listed strings are returned, for any deviceId and timingType.
        String sql = String.format("%s=? and %s in ('inside security','outside security','cancel" +
                " security') order by hour,minute,second", "uid", "command");
        String[] bindArgs = {uid};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 查询isPause为1的安防定时
     */
    public List<Timing> selSecurityTimingClosest(String uid) {
        // Uses the same command set as selFamilySecurityTimings, narrowed to rows whose isPause is
        // 1.
        String sql = String.format("%s=? and %s in ('inside security','outside security','cancel" +
                        " security') and %s=? order by hour,minute,second", "uid", "command",
                "isPause");
        String[] bindArgs = {uid, "1"};
        return super.getListData(sql, bindArgs);
    }

    /**
     * 根据定时id查询定时
     */
    public Timing selTiming(String timingId) {
        // Unlike the two-argument overload, this one ignores uid and requires timingType 0.
        String sql = String.format("%s=? and %s=? order by hour,minute,second", "timingId", "timingType");
        String[] bindArgs = {timingId, "0"};
        return super.getData(sql, bindArgs);
    }

    /**
     * 查询订阅的定时
     */
    public List<Timing> selSubscribeTimings(String uid, String deviceId) {
        // Matches timingType 2 and isPause 1 for one device of the uid.
        String sql = String.format("%s=? and %s=? and %s=? and %s=? "
                + " order by hour,minute,second", "uid", "deviceId", "timingType",
                "isPause");
        String[] bindArgs = {uid, deviceId, "2", "1"};
        return super.getListData(sql, bindArgs);
    }

    /**
     * Finds one timing that matches all eight columns exactly, with no timingType filter and no
     * ordering. The int parameters become strings through + "" because bindArgs is a String array;
     * for example, hour 7 binds as "7".
     */
    public Timing selSubscribeTiming(String uid, String deviceId, String resourceId, int typeId, int isHD, int week, int hour, int minute) {
        String sql = String.format("%s=? and %s=? and %s=? and %s=? and %s=? and %s=? and %s=? and %s=? ",
                "uid", "deviceId", "resourceId", "typeId", "isHD", "week",
                "hour", "minute");
        String[] bindArgs = {uid, deviceId, resourceId, typeId + "", isHD + "", week + "", hour + "", minute + ""};
        return super.getData(sql, bindArgs);
    }

    /**
     * 更新定时记录
     */
    public void updTiming(Timing timing) {
        super.replaceData(timing);
    }

    /**
     * 删除定时
     */
    public void delTiming(String timingId) {
        // Deletes by timingId. The + "" leaves a String unchanged but turns null into the text
        // "null", which then binds as a literal.
        String sql = String.format("%s= ?", "timingId");
        String[] bindArgs = {timingId + ""};
        super.deleteData(sql, bindArgs);
    }

    /**
     * 删除定时组
     */
    public void delTimingGroup(String timingGroupId) {
        // Removes the timing rows that belong to the group, not the group record itself, which
        // lives in the timingGroup table.
        String sql = String.format("%s= ?", "timingGroupId");
        String[] bindArgs = {timingGroupId + ""};
        super.deleteData(sql, bindArgs);
    }

    public List<Timing> selSceneTiming(String uid, String deviceId) {
        // Selects this device's timings whose command is "scene control", whatever their
        // timingType.
        String sql = String.format("%s=? and %s=? and %s=?" + "  order by hour,minute,second",
                "uid", "deviceId", "command");
        String[] bindArgs = {uid, deviceId, "scene control"};
        return super.getListData(sql, bindArgs);
    }

    @Override
    public void insertData(Timing timing) {
        // The base insert receives timingId as the identifying column for this record.
        String where = String.format("%s=?", "timingId");
        String[] bindArgs = {timing.getTimingId()};
        super.insertData(timing, where, bindArgs);
    }

    @Override
    public ContentValues getContentValues(Timing timing) {
        // Starts from the common columns built by getBaseContentValues, then adds each timing
        // column under the same name that getSingleData reads.
        ContentValues values = getBaseContentValues(timing);

        values.put("timingId", timing.getTimingId());
        values.put("uid", timing.getUid());
        values.put("name", timing.getName());
        values.put("deviceId", timing.getDeviceId());
        values.put("timingGroupId", timing.getTimingGroupId());
        values.put("showIndex", timing.getShowIndex());
        values.put("command", timing.getCommand());
        values.put("value1", timing.getValue1());
        values.put("value2", timing.getValue2());
        values.put("value3", timing.getValue3());
        values.put("value4", timing.getValue4());
        values.put("isPause", timing.getIsPause());
        values.put("hour", timing.getHour());
        values.put("minute", timing.getMinute());
        values.put("second", timing.getSecond());
        values.put("week", timing.getWeek());
        values.put("freq", timing.getFreq());
        values.put("pluseNum", timing.getPluseNum());
        values.put("pluseData", timing.getPluseData());
        values.put("timingType", timing.getTimingType());

        values.put("resourceId", timing.getResourceId());
        values.put("typeId", timing.getTypeId());
        values.put("isHD", timing.getIsHD());
        values.put("themeId", timing.getThemeId());

        return values;
    }

    @Override
    public Timing getSingleData(Cursor cursor) {
        Timing timing = new Timing();
        // Each column is looked up by name through getColumnIndex, so the query's column order
        // does not matter.
        String timingId = cursor.getString(cursor.getColumnIndex("timingId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String timingGroupId = cursor.getString(cursor.getColumnIndex("timingGroupId"));
        int showIndex = cursor.getInt(cursor.getColumnIndex("showIndex"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));

        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int hour = cursor.getInt(cursor.getColumnIndex("hour"));
        int minute = cursor.getInt(cursor.getColumnIndex("minute"));
        int second = cursor.getInt(cursor.getColumnIndex("second"));
        int week = cursor.getInt(cursor.getColumnIndex("week"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        int timingType = cursor.getInt(cursor.getColumnIndex("timingType"));

        String resourceId = cursor.getString(cursor.getColumnIndex("resourceId"));
        int typeId = cursor.getInt(cursor.getColumnIndex("typeId"));
        int isHD = cursor.getInt(cursor.getColumnIndex("isHD"));

        String themeId = cursor.getString(cursor.getColumnIndex("themeId"));

        // The common columns, which getContentValues leaves to getBaseContentValues, are read back
        // here directly.
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

        timing.setTimingId(timingId);
        timing.setName(name);
        timing.setUid(uid);
        timing.setDeviceId(deviceId);
        timing.setTimingGroupId(timingGroupId);
        timing.setShowIndex(showIndex);
        timing.setCommand(command);
        timing.setValue1(value1);
        timing.setValue2(value2);
        timing.setValue3(value3);
        timing.setValue4(value4);
        timing.setIsPause(isPause);
        timing.setHour(hour);
        timing.setMinute(minute);
        timing.setSecond(second);
        timing.setWeek(week);
        timing.setFreq(freq);
        timing.setPluseNum(pluseNum);
        timing.setPluseData(pluseData);
        timing.setTimingType(timingType);

        timing.setResourceId(resourceId);
        timing.setTypeId(typeId);
        timing.setIsHD(isHD);

        // createTime and updateTime are read as long milliseconds and passed through
        // DateUtil.millisecondToDateString before they are set on the Timing.
        timing.setCreateTime(DateUtil.millisecondToDateString(createTime));

        timing.setDelFlag(delFlag);
        timing.setUpdateTime(DateUtil.millisecondToDateString(updateTime));
        timing.setUserName(userName);

        timing.setThemeId(themeId);
        return timing;
    }
}
