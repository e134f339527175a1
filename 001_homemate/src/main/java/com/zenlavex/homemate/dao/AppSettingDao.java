/*
 * Maps AppSetting objects to and from rows of the appSetting table, and finds the newest update
 * time across eight app configuration tables. getContentValues and getSingleData are the two
 * halves of one column mapping, so a column added to one must be added to the other. The lookup by
 * factory and platform returns only rows whose delFlag is "0". getLastUpdateTime returns its
 * result in seconds, and returns 0 when no time is found or the query throws.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.DateUtil;

/**
 * APP设置dao.
 */

public class AppSettingDao extends AbstractBaseDao<AppSetting> {

    /**
     * tableName must stay "appSetting", the same literal that getLastUpdateTime names directly in
     * its query.
     */
    public AppSettingDao(){tableName = "appSetting";}

    @Override
    public void insertData(AppSetting appSetting) {
        // Rows are matched on id: the id clause and its argument go to the base insertData along
        // with the object.
        super.insertData(appSetting, String.format("%s=? ","id"),new String[]{appSetting.getId()});
    }

    public AppSetting getAppSettingInfo(String factoryId,String platform) {
        // Every argument is bound as a string, so the delFlag filter is passed as "0".
        return super.getData(String.format("%s=? and %s=? and %s=?","factoryId" ,"platform","delFlag"),new String[]{factoryId,platform,"0"});
    }

    public long getLastUpdateTime() {
        // Each inner select takes max(updateTime) of one table, and the outer max keeps the newest
        // of those eight values. SQLite's max ignores the NULL that an empty table yields, so one
        // empty table does not hide the others. UNION may merge equal maxima, which leaves the
        // outer max unchanged.
        final String sql = String.format("select max(%s) as %s from " +
                        "(select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s " +
                        "UNION select max(%s) as %s from %s)",
                "updateTime", "updateTime",
                "updateTime", "updateTime", "appSetting",
                "updateTime", "updateTime", "appSettingLanguage",
                "updateTime", "updateTime", "appNaviTab",
                "updateTime", "updateTime", "appNaviTabLanguage",
                "updateTime", "updateTime", "appProductType",
                "updateTime", "updateTime", "appProductTypeLanguage",
                "updateTime", "updateTime", "appService",
                "updateTime", "updateTime", "appServiceLanguage");
        Cursor cursor = null;
        // Stays 0 when all eight tables are empty, when the value is blank or when anything
        // throws, so 0 means no known update time.
        long updateTime = 0;
        try {
            cursor = getDB().rawQuery(sql, null);
            // When every table is empty the outer max is NULL, and getString returns null;
            // TextUtils.isEmpty is true for both null and "", so the parse is skipped.
            if (cursorMoveToFirst(cursor) && !TextUtils.isEmpty(cursor.getString(0))) {
                // The parsed value is divided by 1000, so a date that parses to 1,700,000,000,500
                // is returned as 1,700,000,000, with the remainder dropped.
                updateTime = DateUtil.dateStrToMillisecond(cursor.getString(0)) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            // Runs on every path, including after an exception, so the cursor is never left open.
            closeCursor(cursor);
        }
        return updateTime;
    }



    @Override
    public ContentValues getContentValues(AppSetting appSetting) {
        // Starts from the shared base values, then adds this table's columns under the same keys
        // that getSingleData reads back.
        ContentValues values = getAppBaseContentValues(appSetting);
        values.put("id", appSetting.getId());
        values.put("factoryId", appSetting.getFactoryId());
        values.put("platform", appSetting.getPlatform());
        values.put("bgColor", appSetting.getBgColor());
        values.put("fontColor", appSetting.getFontColor());
        values.put("topicColor", appSetting.getTopicColor());
        values.put("securityBgColor", appSetting.getSecurityBgColor());
        // startSec and the three *Enable flags are stored as integers and read back with getInt;
        // every other column here is text.
        values.put("startSec", appSetting.getStartSec());
        values.put("scanBarEnable", appSetting.getScanBarEnable());
        values.put("smsRegisterEnable", appSetting.getSmsRegisterEnable());
        values.put("emailRegisterEnable", appSetting.getEmailRegisterEnable());
        values.put("qqAuth", appSetting.getQqAuth());
        values.put("wechatAuth", appSetting.getWechatAuth());
        values.put("weiboAuth", appSetting.getWeiboAuth());
        values.put("xiaoFAuthority", appSetting.getXiaoFAuthority());
        values.put("aMapKey", appSetting.getaMapKey());
        values.put("daLaCoreCode", appSetting.getDaLaCoreCode());
        values.put("keyParam", appSetting.getKeyParam());
        return values;
    }

    @Override
    public AppSetting getSingleData(Cursor cursor) {
        AppSetting appSetting = new AppSetting();
        // The shared columns are filled first. If a named column is missing from the cursor,
        // getColumnIndex returns -1 and the read that follows throws.
        setAppCommonEnd(cursor,appSetting);
        appSetting.setId(cursor.getString(cursor.getColumnIndex("id")));
        appSetting.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appSetting.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
        appSetting.setBgColor(cursor.getString(cursor.getColumnIndex("bgColor")));
        appSetting.setFontColor(cursor.getString(cursor.getColumnIndex("fontColor")));
        appSetting.setTopicColor(cursor.getString(cursor.getColumnIndex("topicColor")));
        appSetting.setSecurityBgColor(cursor.getString(cursor.getColumnIndex("securityBgColor")));
        appSetting.setStartSec(cursor.getInt(cursor.getColumnIndex("startSec")));
        appSetting.setScanBarEnable(cursor.getInt(cursor.getColumnIndex("scanBarEnable")));
        appSetting.setSmsRegisterEnable(cursor.getInt(cursor.getColumnIndex("smsRegisterEnable")));
        appSetting.setEmailRegisterEnable(cursor.getInt(cursor.getColumnIndex("emailRegisterEnable")));
        appSetting.setQqAuth(cursor.getString(cursor.getColumnIndex("qqAuth")));
        appSetting.setWechatAuth(cursor.getString(cursor.getColumnIndex("wechatAuth")));
        appSetting.setWeiboAuth(cursor.getString(cursor.getColumnIndex("weiboAuth")));
        appSetting.setXiaoFAuthority(cursor.getString(cursor.getColumnIndex("xiaoFAuthority")));
        appSetting.setaMapKey(cursor.getString(cursor.getColumnIndex("aMapKey")));
        appSetting.setDaLaCoreCode(cursor.getString(cursor.getColumnIndex("daLaCoreCode")));
        appSetting.setKeyParam(cursor.getString(cursor.getColumnIndex("keyParam")));
        return appSetting;
    }
}
