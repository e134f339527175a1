/*
 * Maps navigation-tab definitions between AppNaviTab objects and the appNaviTab table. A tab
 * carries icon URLs and font colours for its normal and selected states, stored as plain strings
 * and not parsed here. insertData gives the base class a selection on naviTabId, and getNaviTabs
 * selects the visible tabs of a factory. getSingleData rebuilds each object from the cursor, using
 * the same column names that getContentValues writes.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppNaviTab;

import java.util.List;

public class AppNaviTabDao extends AbstractBaseDao<AppNaviTab> {

    public AppNaviTabDao() {
        super();
        tableName = "appNaviTab";
    }

    @Override
    public void insertData(AppNaviTab appNaviTab) {
        super.insertData(appNaviTab, String.format("%s=? ",
                "naviTabId"), new String[]{appNaviTab.getNaviTabId()});
    }

    /**
     * Keeps only rows with delFlag "0" and a verCode no higher than the caller's, ordered by
     * sequence alone. The int verCode is turned into text because selection arguments are strings,
     * so 7 becomes "7".
     */
    public List<AppNaviTab> getNaviTabs(String factoryId, int verCode) {
        return super.getListData(String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "sequence"), new String[]{factoryId,
                verCode + "", "0"});
    }

    @Override
    public ContentValues getContentValues(AppNaviTab appNaviTab) {
        ContentValues values = getAppBaseContentValues(appNaviTab);
        values.put("naviTabId", appNaviTab.getNaviTabId());
        values.put("factoryId", appNaviTab.getFactoryId());
        values.put("sequence", appNaviTab.getSequence());
        values.put("verCode", appNaviTab.getVerCode());
        values.put("defaultIconUrl", appNaviTab.getDefaultIconUrl());
        values.put("selectedIconUrl", appNaviTab.getSelectedIconUrl());
        values.put("defaultFontColor", appNaviTab.getDefaultFontColor());
        values.put("selectedFontColor", appNaviTab.getSelectedFontColor());
        values.put("viewId", appNaviTab.getViewId());
        return values;
    }

    @Override
    public AppNaviTab getSingleData(Cursor cursor) {
        AppNaviTab appNaviTab = new AppNaviTab();
        // setAppCommonEnd fills the base fields first, then the tab-specific columns are read by
        // name, so the column order in the table does not matter here.
        setAppCommonEnd(cursor, appNaviTab);
        appNaviTab.setNaviTabId(cursor.getString(cursor.getColumnIndex("naviTabId")));
        appNaviTab.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appNaviTab.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        appNaviTab.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        appNaviTab.setDefaultIconUrl(cursor.getString(cursor.getColumnIndex("defaultIconUrl")));
        appNaviTab.setSelectedIconUrl(cursor.getString(cursor.getColumnIndex("selectedIconUrl")));
        appNaviTab.setDefaultFontColor(cursor.getString(cursor.getColumnIndex("defaultFontColor")));
        appNaviTab.setSelectedFontColor(cursor.getString(cursor.getColumnIndex("selectedFontColor")));
        appNaviTab.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return appNaviTab;
    }
}
