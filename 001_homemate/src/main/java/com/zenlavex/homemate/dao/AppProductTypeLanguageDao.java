/*
 * Keeps the localized product names in the appProductTypeLanguage table, linked to product types
 * through productNameId rather than productTypeId. The base insertData stores rows under their own
 * id, and rows are looked up by productNameId and language. Besides the name, each row carries
 * deviceType, productType, preProductType and level. getContentValues writes these and
 * getSingleData reads them back under the same names.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppProductTypeLanguage;

public class AppProductTypeLanguageDao extends AbstractBaseDao<AppProductTypeLanguage> {

    public AppProductTypeLanguageDao() {
        super();
        tableName = "appProductTypeLanguage";
    }

    @Override
    public void insertData(AppProductTypeLanguage appProductTypeLanguage) {
        super.insertData(appProductTypeLanguage, String.format("%s=? ",
                "id"), new String[]{appProductTypeLanguage.getId()});
    }

    /**
     * Requires an exact productNameId and language and delFlag "0", and the caller gets a single
     * row from the base getData. Unlike the Context-based lookups of AppProductTypeDao, no retry
     * with another language is made here.
     */
    public AppProductTypeLanguage getProductTypeLanguage(String productNameId, String language) {
        return super.getData(String.format("%s=? and %s=? and %s=?",
                "productNameId", "language",
                "delFlag"),
                new String[]{productNameId, language, "0"});
    }

    @Override
    public ContentValues getContentValues(AppProductTypeLanguage appProductTypeLanguage) {
        ContentValues values = getAppBaseContentValues(appProductTypeLanguage);
        values.put("id", appProductTypeLanguage.getId());
        values.put("productNameId", appProductTypeLanguage.getProductNameId());
        values.put("language", appProductTypeLanguage.getLanguage());
        values.put("productName", appProductTypeLanguage.getProductName());
        values.put("deviceType", appProductTypeLanguage.getDeviceType());
        values.put("productType", appProductTypeLanguage.getProductType());
        values.put("preProductType", appProductTypeLanguage.getPreProductType());
        values.put("level", appProductTypeLanguage.getLevel());
        return values;
    }

    @Override
    public AppProductTypeLanguage getSingleData(Cursor cursor) {
        AppProductTypeLanguage appProductTypeLanguage = new AppProductTypeLanguage();
        setAppCommonEnd(cursor, appProductTypeLanguage);
        appProductTypeLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appProductTypeLanguage.setProductNameId(cursor.getString(cursor.getColumnIndex("productNameId")));
        appProductTypeLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appProductTypeLanguage.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
        appProductTypeLanguage.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
        appProductTypeLanguage.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
        appProductTypeLanguage.setPreProductType(cursor.getString(cursor.getColumnIndex("preProductType")));
        // level is read with getInt, the only column of this type not read as a string.
        appProductTypeLanguage.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        return appProductTypeLanguage;
    }
}
