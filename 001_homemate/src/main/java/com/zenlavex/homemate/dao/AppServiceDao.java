/*
 * Maps service entries between AppService objects and the appService table, where entries belong
 * to a factory and are grouped by groupIndex. insertData keys writes on id, and getServices
 * returns the visible entries in group and sequence order. selGroupCount runs the same filter
 * through getDistinctDataCount on groupIndex. Both queries take verCode as a ceiling and require
 * delFlag "0", so they work on the same set of rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppService;

import java.util.List;

public class AppServiceDao extends AbstractBaseDao<AppService> {

    public AppServiceDao() {
        super();
        tableName = "appService";
    }

    @Override
    public void insertData(AppService appService) {
        super.insertData(appService, String.format("%s=? ",
                "id"), new String[]{appService.getId()});
    }

    /**
     * Sorting by groupIndex before sequence keeps each group's entries together, so (group 0, seq
     * 2) comes before (group 1, seq 0).
     */
    public List<AppService> getServices(String factoryId, int verCode) {
        return super.getListData(String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "groupIndex, sequence"), new String[]{
                factoryId, verCode + "", "0"});
    }

    /**
     * Uses the same selection string as getServices, order by clause included. Changing the filter
     * in one method without the other would make the count disagree with the list.
     */
    public int selGroupCount(String factoryId, int verCode) {
        return getDistinctDataCount("groupIndex", String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "groupIndex, sequence"), new String[]{factoryId,
                verCode + "", "0"});
    }

    @Override
    public ContentValues getContentValues(AppService appService) {
        ContentValues values = getAppBaseContentValues(appService);
        values.put("id", appService.getId());
        values.put("factoryId", appService.getFactoryId());
        values.put("name", appService.getName());
        values.put("groupId", appService.getGroupId());
        values.put("groupIndex", appService.getGroupIndex());
        values.put("sequence", appService.getSequence());
        values.put("verCode", appService.getVerCode());
        values.put("iconUrl", appService.getIconUrl());
        values.put("viewId", appService.getViewId());
        return values;
    }

    @Override
    public AppService getSingleData(Cursor cursor) {
        AppService appService = new AppService();
        setAppCommonEnd(cursor, appService);
        appService.setId(cursor.getString(cursor.getColumnIndex("id")));
        appService.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appService.setName(cursor.getString(cursor.getColumnIndex("name")));
        appService.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        appService.setGroupIndex(cursor.getInt(cursor.getColumnIndex("groupIndex")));
        appService.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        appService.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        appService.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        appService.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return appService;
    }
}
