/*
 * Holds the localized label of each navigation tab in the appNaviTabLanguage table. Rows are
 * written under their own id and fetched by naviTabId plus language, so a tab can have separate
 * rows for different language codes. getContentValues and getSingleData share the columns id,
 * language, naviTabId and naviName on top of the base columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppNaviTabLanguage;

public class AppNaviTabLanguageDao extends AbstractBaseDao<AppNaviTabLanguage> {

    public AppNaviTabLanguageDao() {
        super();
        tableName = "appNaviTabLanguage";
    }

    @Override
    public void insertData(AppNaviTabLanguage appNaviTabLanguage) {
        super.insertData(appNaviTabLanguage, String.format("%s=? ",
                "id"), new String[]{appNaviTabLanguage.getId()});
    }

    /**
     * Matches naviTabId and language exactly and requires delFlag "0". A language with no row
     * leaves any fallback to the caller, since no second lookup is made here.
     */
    public AppNaviTabLanguage getNaviTabLanguage(String naviTabId, String language) {
        return super.getData(String.format("%s=? and %s=? and %s=?",
                "naviTabId", "language", "delFlag"),
                new String[]{naviTabId, language, "0"});
    }

    @Override
    public ContentValues getContentValues(AppNaviTabLanguage appNaviTabLanguage) {
        ContentValues values = getAppBaseContentValues(appNaviTabLanguage);
        values.put("id", appNaviTabLanguage.getId());
        values.put("language", appNaviTabLanguage.getLanguage());
        values.put("naviTabId", appNaviTabLanguage.getNaviTabId());
        values.put("naviName", appNaviTabLanguage.getNaviName());
        return values;
    }

    @Override
    public AppNaviTabLanguage getSingleData(Cursor cursor) {
        AppNaviTabLanguage appNaviTabLanguage = new AppNaviTabLanguage();
        setAppCommonEnd(cursor, appNaviTabLanguage);
        appNaviTabLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appNaviTabLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appNaviTabLanguage.setNaviTabId(cursor.getString(cursor.getColumnIndex("naviTabId")));
        appNaviTabLanguage.setNaviName(cursor.getString(cursor.getColumnIndex("naviName")));
        return appNaviTabLanguage;
    }
}
