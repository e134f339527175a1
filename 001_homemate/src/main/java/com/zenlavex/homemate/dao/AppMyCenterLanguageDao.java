/*
 * Keeps per-language names for entries keyed by myCenterId, in the appMyCenterLanguage table. Each
 * row is written under its own id through the base insertData and looked up by the pair of
 * myCenterId and language code through getMyCenterLanguage. getContentValues and getSingleData
 * list the same four columns on top of the shared base columns, so they must change together.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppMyCenterLanguage;

public class AppMyCenterLanguageDao extends AbstractBaseDao<AppMyCenterLanguage> {

    public AppMyCenterLanguageDao() {
        super();
        tableName = "appMyCenterLanguage";
    }

    @Override
    public void insertData(AppMyCenterLanguage appMyCenterLanguage) {
        super.insertData(appMyCenterLanguage, String.format("%s=? ",
                "id"), new String[]{appMyCenterLanguage.getId()});
    }

    /**
     * Passes the delFlag argument as "0", so a row with any other flag is not returned even when
     * entry and language match. The single-row result comes from the base getData.
     */
    public AppMyCenterLanguage getMyCenterLanguage(String myCenterId, String language) {
        return super.getData(String.format("%s=? and %s=? and %s=?",
                "myCenterId", "language", "delFlag"),
                new String[]{myCenterId, language, "0"});
    }

    @Override
    public ContentValues getContentValues(AppMyCenterLanguage appMyCenterLanguage) {
        ContentValues values = getAppBaseContentValues(appMyCenterLanguage);
        values.put("id", appMyCenterLanguage.getId());
        values.put("myCenterId", appMyCenterLanguage.getMyCenterId());
        values.put("language", appMyCenterLanguage.getLanguage());
        values.put("name", appMyCenterLanguage.getName());
        return values;
    }

    @Override
    public AppMyCenterLanguage getSingleData(Cursor cursor) {
        AppMyCenterLanguage appMyCenterLanguage = new AppMyCenterLanguage();
        setAppCommonEnd(cursor, appMyCenterLanguage);
        appMyCenterLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appMyCenterLanguage.setMyCenterId(cursor.getString(cursor.getColumnIndex("myCenterId")));
        appMyCenterLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appMyCenterLanguage.setName(cursor.getString(cursor.getColumnIndex("name")));
        return appMyCenterLanguage;
    }
}
