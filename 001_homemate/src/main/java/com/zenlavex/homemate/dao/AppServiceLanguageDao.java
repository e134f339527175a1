/*
 * Stores the localized names of service entries in the appServiceLanguage table. Each row is
 * written under its own id through the base insertData and found by serviceId plus language.
 * getContentValues and getSingleData agree on the columns id, serviceId, language and name beyond
 * the base ones.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppServiceLanguage;

public class AppServiceLanguageDao extends AbstractBaseDao<AppServiceLanguage> {

    public AppServiceLanguageDao() {
        super();
        tableName = "appServiceLanguage";
    }

    @Override
    public void insertData(AppServiceLanguage appServiceLanguage) {
        super.insertData(appServiceLanguage, String.format("%s=? ",
                "id"), new String[]{appServiceLanguage.getId()});
    }

    /**
     * Returns one row through the base getData, requiring an exact serviceId and language and
     * delFlag "0". No fallback language is tried, so a missing translation is left for the caller
     * to handle.
     */
    public AppServiceLanguage getServiceLanguage(String serviceId, String language) {
        return super.getData(String.format("%s=? and %s=? and %s=?",
                "serviceId", "language",
                "delFlag"),
                new String[]{serviceId, language, "0"});
    }

    @Override
    public ContentValues getContentValues(AppServiceLanguage appServiceLanguage) {
        ContentValues values = getAppBaseContentValues(appServiceLanguage);
        values.put("id", appServiceLanguage.getId());
        values.put("serviceId", appServiceLanguage.getServiceId());
        values.put("language", appServiceLanguage.getLanguage());
        values.put("name", appServiceLanguage.getName());
        return values;
    }

    @Override
    public AppServiceLanguage getSingleData(Cursor cursor) {
        AppServiceLanguage appServiceLanguage = new AppServiceLanguage();
        setAppCommonEnd(cursor, appServiceLanguage);
        appServiceLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appServiceLanguage.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
        appServiceLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appServiceLanguage.setName(cursor.getString(cursor.getColumnIndex("name")));
        return appServiceLanguage;
    }
}
