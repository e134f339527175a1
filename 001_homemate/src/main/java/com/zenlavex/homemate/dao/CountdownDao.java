/*
 * Stores countdown rows in the countdown table, each keyed by countdownId and scoped by uid and
 * deviceId. Read methods build a where clause with bound arguments and hand it to the inherited
 * getListData or getData. Writes go through replaceData, deleteData, or an insertData keyed on
 * countdownId. getContentValues and getSingleData are the two directions of one column mapping, so
 * a column added to one has to be added to the other.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Countdown;

import java.util.List;

/**
 * 倒计时
 */
public class CountdownDao extends AbstractBaseDao<Countdown> {

    public CountdownDao(){
        // Picks the countdown table as the one the inherited read and write helpers act on for
        // this DAO.
        tableName="countdown";
    }

    public List<Countdown> selCountdownsByDevice(String uid, String deviceId){
        String whereClause=String.format("%s=? and %s=? ", "uid","deviceId");
        // The ordering is appended to the where clause itself, so getListData receives it as part
        // of the condition, and rows come back oldest createTime first. With uid u1 and device d1
        // the clause reads uid=? and deviceId=?  order by createTime asc, with args {u1, d1}.
        whereClause +=" order by createTime asc";
        String[] whereArgs = new String[]{uid, deviceId};
        return super.getListData(whereClause, whereArgs);
    }

    public List<Countdown> selCountdownsByDevice(String uid, String deviceId,
                                                 int isPause) {
        String whereClause = String.format("%s=? and %s=? and %s=?",
                "uid", "deviceId", "isPause");
        whereClause += " order by createTime asc";
        // isPause is bound as text, so 1 becomes "1", and only rows whose isPause equals that
        // value are returned, still ordered by createTime.
        String[] whereArgs = new String[]{uid, deviceId, isPause + ""};
        return super.getListData(whereClause, whereArgs);
    }

    /**
     * Matches countdownId within one uid.
     */
    public Countdown selCountdown(String uid, String countdownId) {
        String whereClause = String.format("%s=? and %s=? ", "uid",
                "countdownId");
        String[] whereArgs = new String[]{uid, countdownId};
        return super.getData(whereClause, whereArgs);
    }

    public Countdown selCountdown(String countdownId){
        // Matches on countdownId alone, without the uid filter of the two-argument overload, and
        // returns whatever single row getData yields.
        String whereClause = String.format("%s=? ","countdownId");
        String[] whereArgs = new String[]{countdownId};
        return super.getData(whereClause, whereArgs);
    }

    public void updCountdown(Countdown countdown){
        // Updates write the full row mapped by getContentValues through replaceData.
        super.replaceData(countdown);
    }

    public void delCountdown(String uid, String id) {
        String whereClause = String.format("%s= ? and %s=? ", "uid",
                "countdownId");
        String[] whereArgs = new String[]{uid, id};
        // Deletes only when both uid and countdownId match, so a row with the same id under
        // another uid is left alone.
        super.deleteData(whereClause, whereArgs);
    }

    @Override
    public void insertData(Countdown countdown) {
        String whereClause = String.format("%s=?", "countdownId");
        String[] whereArgs = new String[]{countdown.getCountdownId()};
        // Gives the base insertData a countdownId match so it knows which stored row the object
        // corresponds to.
        super.insertData(countdown, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Countdown countdown) {
        // Starts from the base columns and adds the sixteen countdown columns. The order property
        // is stored in the column named command.
        ContentValues values = getBaseContentValues(countdown);
        values.put("countdownId", countdown.getCountdownId());
        values.put("uid", countdown.getUid());
        values.put("deviceId", countdown.getDeviceId());
        values.put("name", countdown.getName());
        values.put("command", countdown.getOrder());
        values.put("value1", countdown.getValue1());
        values.put("value2", countdown.getValue2());
        values.put("value3", countdown.getValue3());
        values.put("value4", countdown.getValue4());
        values.put("isPause", countdown.getIsPause());
        values.put("time", countdown.getTime());
        values.put("startTime", countdown.getStartTime());
        values.put("freq", countdown.getFreq());
        values.put("pluseNum", countdown.getPluseNum());
        values.put("pluseData", countdown.getPluseData());
        values.put("themeId", countdown.getThemeId());
        return values;
    }

    @Override
    public Countdown getSingleData(Cursor cursor) {
        Countdown countdown = new Countdown();
        // Fills the shared base columns first. The countdown-specific columns are read after.
        setCommonEnd(cursor, countdown);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String countdownId = cursor.getString(cursor
                .getColumnIndex("countdownId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor
                .getColumnIndex("deviceId"));
        // The command column feeds the order property, mirroring the mapping in getContentValues.
        String order = cursor.getString(cursor
                .getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int startTime = cursor.getInt(cursor.getColumnIndex("startTime"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData=cursor.getString(cursor.getColumnIndex("pluseData"));
        String themeId=cursor.getString(cursor.getColumnIndex("themeId"));
        countdown.setCountdownId(countdownId);
        countdown.setUid(uid);
        countdown.setName(name);
        countdown.setDeviceId(deviceId);
        countdown.setOrder(order);
        countdown.setValue1(value1);
        countdown.setValue2(value2);
        countdown.setValue3(value3);
        countdown.setValue4(value4);
        countdown.setIsPause(isPause);
        countdown.setTime(time);
        countdown.setStartTime(startTime);
        countdown.setFreq(freq);
        countdown.setPluseNum(pluseNum);
        countdown.setPluseData(pluseData);
        countdown.setThemeId(themeId);
        return countdown;
    }
}
